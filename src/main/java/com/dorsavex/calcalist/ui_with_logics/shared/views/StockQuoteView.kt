/*
 * A horizontal RecyclerView that shows quotes as a looping marquee. Quotes given to setData are
 * held until start builds an AutoScrollingAdapter, which repeats the currency list many times.
 * Scrolling is driven by binding: each bound item asks the view to smooth-scroll one item further.
 * A custom LinearLayoutManager sets the scroll pace from speed and screen density, and a touch
 * listener stops the motion on press and restarts it on release.
 */
package com.dorsavex.calcalist.ui_with_logics.shared.views

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.data_models.stocks_marquee.CurrencyModel
import com.dorsavex.calcalist.data_models.stocks_marquee.StocksMarqueeModel
import java.text.DecimalFormat

class StockQuoteView : RecyclerView {
    companion object {
        const val FONT_SIZE = 15f
        const val DEFAULT_SPEED = 3000f
        private var stockQuoteView: StockQuoteView? = null
        /**
         * Creates the view once, from the application context, and returns that same instance on
         * every later call.
         */
        fun getInstance(context: Context): StockQuoteView? {
            if (stockQuoteView == null) stockQuoteView = StockQuoteView(context.applicationContext)
            return stockQuoteView
        }
    }

    /**
     * Holds the quotes from setData until start passes them to the adapter.
     */
    private var stocksQueue: StocksMarqueeModel? = null
    private var fontSize = FONT_SIZE
    private var speed = DEFAULT_SPEED
    private var textColor = ContextCompat.getColor(context, R.color.black)
    private var adapter: AutoScrollingAdapter? = null

    constructor(context: Context) : super(context) {
        init()
    }

    /**
     * Speed, font size and text colour come from the StockQuoteView styleable attributes, each
     * falling back to its constant or to black.
     */
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.StockQuoteView,
            defStyle,
            0
        )
        speed = typedArray.getFloat(R.styleable.StockQuoteView_speed, DEFAULT_SPEED)
        fontSize = typedArray.getFloat(R.styleable.StockQuoteView_font_size, FONT_SIZE)
        textColor = typedArray.getColor(R.styleable.StockQuoteView_text_color_, ContextCompat.getColor(context, R.color.black))
        // Init
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    /**
     * Before start has run, the quotes are only stored; start hands them to the adapter later.
     */
    fun setData(stockQuotes: StocksMarqueeModel?) {
        stocksQueue = stockQuotes
        if (adapter != null) updateData(stockQuotes)
    }

    private fun updateData(stockQuotes: StocksMarqueeModel?) {
        adapter?.stockQuotes = stockQuotes
        adapter?.notifyDataSetChanged()
    }

    inner class AutoScrollingAdapter(
        var stockQuotes: StocksMarqueeModel?, val fontSize: Float,
        val textColor: Int, val layoutManager: LinearLayoutManager
    ) : RecyclerView.Adapter<AutoScrollingAdapter.MyViewHolder>() {
        /**
         * The highest position bound so far, used as the base for the next smooth-scroll target.
         */
        var position = 0
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.stock_view_item, parent, false)
            view.layoutDirection = LAYOUT_DIRECTION_RTL
            val myViewHolder = MyViewHolder(view)
            myViewHolder.nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
            myViewHolder.nameTextView.setTextColor(textColor)
            myViewHolder.percentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
            myViewHolder.percentTextView.setTextColor(textColor)
            myViewHolder.valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
            myViewHolder.valueTextView.setTextColor(textColor)
            return myViewHolder
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            Log.i("check", "position is $position")
            // This keeps the highest position bound so far. It resets when the marquee wraps or
            // the data shrinks, and the next smooth scroll targets one past it.
            if (position >= this.position || this.position >= itemCount) this.position = position
            val currencies: List<CurrencyModel>? = stockQuotes?.currencies
            val currencyModel: CurrencyModel? =
                currencies?.get(position % (currencies.size))
            // Groups thousands and keeps up to four decimals, so 1234.5 shows as 1,234.5.
            holder.valueTextView.setText(
                java.lang.String.format(
                    "%s", DecimalFormat(
                        "#,###,###.####"
                    ).format(currencyModel?.valueFloat)
                )
            )
            holder.nameTextView.setText(currencyModel?.name)
            // The appended left-to-right mark keeps the percent text in order inside the
            // right-to-left row.
            holder.percentTextView.setText(
                java.lang.String.format(
                    "%s\u200e", currencyModel?.percent
                )
            )
            if (currencyModel != null) {
                // A changeState of 1 shows the up arrow; any other value shows the down arrow.
                if (currencyModel.changeState == 1)
                    holder.arrowImageView.setImageResource(R.drawable.icon_arrow_up)
                else
                    holder.arrowImageView.setImageResource(R.drawable.icon_arrow_down)
                // Keep the marquee moving: wrap around at the end, otherwise advance one item
                if (position == itemCount - 1) {
                    // With 5 currencies the last position is 499, which shows currency 4, so
                    // jumping to 0 without animation continues the sequence.
                    this.position = 0
                    scrollToPosition(0)
                } else smoothScrollToPosition(this.position + 1)
            }
        }

        override fun getItemCount(): Int {
            val currencies: List<CurrencyModel>? = stockQuotes?.currencies
            var currencySize = 0
            if (currencies != null) currencySize = currencies.size
            // Repeats the list 100 times so the marquee runs long before wrapping; null or empty
            // currencies give 0 items.
            return 100 * (currencySize)
        }

        inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val valueTextView: TextView = itemView.findViewById(R.id.value_textview)
            val percentTextView: TextView = itemView.findViewById(R.id.change_percent_textview)
            val nameTextView: TextView = itemView.findViewById(R.id.name_textview)
            val arrowImageView: ImageView = itemView.findViewById(R.id.arrow_imageview)
        }
    }

    fun init() {
        // Setup is skipped in the layout editor.
        if (!isInEditMode) {
            layoutDirection = LAYOUT_DIRECTION_RTL
            // Stops the scroll on press and restarts it on release.
            addOnItemTouchListener(object : OnItemTouchListener {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    when (e.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Returning false lets the press still reach the row views.
                            stopScroll()
                            return false
                        }
                        MotionEvent.ACTION_UP -> {
                            continueScroll()
                            // Returning true claims the release for this listener.
                            return true
                        }
                    }
                    return false
                }

                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
            })
            layoutManager = object : LinearLayoutManager(context, HORIZONTAL, false) {
                override fun smoothScrollToPosition(
                    recyclerView: RecyclerView,
                    state: State,
                    position: Int
                ) {
                    val smoothScroller: LinearSmoothScroller =
                        object : LinearSmoothScroller(context) {
                            // The result is milliseconds per pixel, so a larger speed scrolls
                            // slower. With speed 3000 on a 480 dpi screen, each pixel takes 6.25
                            // ms.
                            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                                val speedPerPixel = if (displayMetrics != null) {
                                    speed / displayMetrics.densityDpi
                                } else 0f
                                Log.i("check", "speed is $speedPerPixel")
                                return speedPerPixel
                            }
                        }
                    // A new scroller is built for each request, so changes to speed apply from the
                    // next scroll.
                    smoothScroller.targetPosition = position
                    startSmoothScroll(smoothScroller)
                }
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds the visible items, and each bind starts a new smooth scroll, so
     * the marquee resumes about 100 ms after release.
     */
    fun continueScroll() {
        // Handler() takes the looper of the calling thread, which is the UI thread for touch
        // callbacks.
        val handler = Handler()
        handler.postDelayed(object : Runnable {
            override fun run() {
                adapter?.notifyDataSetChanged()
            }
        }, 100)
    }

    /**
     * Returns the view so calls can be chained.
     */
    fun setSpeed(speed: Float): StockQuoteView? {
        this.speed = speed
        return this
    }

    fun start() {
        // The adapter keeps the fontSize and textColor from the time it is built. Later calls only
        // swap in the stored quotes and rebind.
        if (adapter == null) {
            adapter = AutoScrollingAdapter(
                stocksQueue, fontSize, textColor,
                layoutManager as LinearLayoutManager
            )
            setAdapter(adapter)
        } else {
            adapter?.stockQuotes = stocksQueue
            adapter?.notifyDataSetChanged()
        }
    }
}
