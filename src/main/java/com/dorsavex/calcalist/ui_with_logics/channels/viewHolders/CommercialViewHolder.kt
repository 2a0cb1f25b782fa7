/*
 * Shows one pager item's articles in two linked views: a three-column grid and a ViewPager that
 * holds the same articles in reverse order, so list position p is pager page size - p - 1. A tap
 * on the grid arrives through onItemClicked and moves the pager. When the pager's page changes,
 * onPageChangeListener moves the grid's selection flag and reports the list position to the
 * PagerListener. That page listener is added only while the view is attached to the window, and
 * detaching clears every listener on the pager. Raw touches on the pager are turned into touched,
 * released and item-clicked callbacks.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.RtlGridLayoutManager
import com.dorsavex.calcalist.shared_utils.setSizeWithRespectToDisplayWidth
import com.dorsavex.calcalist.ui_with_logics.channels.CommercialGridAdapter
import com.dorsavex.calcalist.ui_with_logics.channels.ListItemPagerAdapter
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemPager
import kotlin.math.abs

class CommercialViewHolder(
    context: Context?,
    layoutId: Int,
    parent: ViewGroup, pagerListener: PagerViewHolder.PagerListener?
) :
    BaseViewHolder(context, layoutId, parent), CommercialItemViewHolder.OnItemClickedListener {

    val context: Context?
    var items: ArrayList<ListItemArticle>? = null
    /**
     * Grid adapter built in onBindViewHolder; its selectedPosition is the list index that the page
     * listener clears before it marks the new one.
     */
    var adapter: CommercialGridAdapter? = null
    val recyclerView: RecyclerView
    val viewPager: ViewPager
    val leftArrow: ImageView
    val rightArrow: ImageView
    /**
     * Raw screen coordinates of the last ACTION_DOWN on the pager; both stay -1 until the first
     * touch.
     */
    var lastTouchedX = -1f
    var lastTouchedY = -1f
    /**
     * No-op; taps reach this holder through onItemClicked and the pager's touch listener instead.
     */
    override val clickListener: (item: ListItem) -> Unit = { }

    companion object {
        const val ITEM_CLICK_THRESHOLD = 20
    }

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        val listItemPager = listItem as? ListItemPager
        items = listItemPager?.items
        // Adapters and pager size are rebuilt only while the item's shouldCreateAdapter flag is
        // true. The flag is set back to true after every bind, so a false value skips the rebuild
        // for exactly one bind.
        if (context != null && listItemPager != null && listItemPager.shouldCreateAdapter) {
            items?.let {
                adapter = CommercialGridAdapter(
                    this.context, it,
                    0, this
                )
                recyclerView.adapter = adapter
                viewPager.adapter =
                    ListItemPagerAdapter(
                        this.context, it, false, null, adapterPosition, null
                    )

                // Passes the summed start and end margin dimensions and 0.5f to the sizing helper;
                // a missing resources object counts as 0 for that margin.
                viewPager.setSizeWithRespectToDisplayWidth(
                    context, (context.resources?.getDimension(R.dimen.list_item_commercial_margin_start) ?: 0f) +
                            (context.resources?.getDimension(R.dimen.list_item_commercial_margin_end) ?: 0f), 0.5f
                )
                val viewPagerParams = viewPager.layoutParams
                // The extra bottom height is added on top of the height the helper just set.
                viewPagerParams.height += context.resources.getDimensionPixelSize(R.dimen.list_item_commercial_pager_bottom_height)
                viewPager.layoutParams = viewPagerParams
                // The pager shows the items in reverse order
                viewPager.currentItem = it.size - listItemPager.selectedPosition - 1
            }
        }
        listItemPager?.shouldCreateAdapter = true
        setArrowsVisibility(listItemPager)
    }


    /**
     * Arrows follow the item's stored selectedPosition: at the first index only the left arrow
     * shows, at the last only the right, otherwise both. With one item, index 0 matches the first
     * branch. An empty or null list leaves the arrows as they were.
     */
    private fun setArrowsVisibility(listItemPager: ListItemPager?) {
        listItemPager?.let { listPager ->
            listPager.items?.let {
                if (it.size > 0) {
                    when (listPager.selectedPosition) {
                        0 -> {
                            leftArrow.visibility = View.VISIBLE
                            rightArrow.visibility = View.GONE
                        }
                        it.size - 1 -> {
                            leftArrow.visibility = View.GONE
                            rightArrow.visibility = View.VISIBLE
                        }
                        else -> {
                            leftArrow.visibility = View.VISIBLE
                            rightArrow.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    private fun setArrowsClickListeners() {
        leftArrow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The pager is reversed, so going back one page moves to the next list position.
                viewPager.currentItem = viewPager.currentItem - 1
            }
        })
        rightArrow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                viewPager.currentItem = viewPager.currentItem + 1
            }
        })
    }

    var onPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            items?.let {
                // Maps the pager page back to a list index; for example, 5 items and page 1 give
                // list index 3.
                val viewPagerCorrectPosition = it.size - position - 1
                adapter?.let { commercialAdapter ->
                    it[commercialAdapter.selectedPosition]?.isSelectedItem = false
                    it[viewPagerCorrectPosition]?.isSelectedItem = true
                    commercialAdapter.notifyItemChanged(commercialAdapter.selectedPosition)
                    commercialAdapter.notifyItemChanged(viewPagerCorrectPosition)
                    commercialAdapter.selectedPosition = viewPagerCorrectPosition
                }
                pagerListener?.onPagerItemSelected(
                    adapterPosition,
                    viewPagerCorrectPosition
                )
            }
        }
    }

    init {
        this.context = context
        recyclerView = itemView.findViewById(R.id.commercial_recycler_view)
        viewPager = itemView.findViewById(R.id.commercial_view_pager)
        leftArrow = itemView.findViewById(R.id.commercial_left_arrow)
        rightArrow = itemView.findViewById(R.id.commercial_right_arrow)
        val layoutManager = RtlGridLayoutManager(this.context?.applicationContext, 3)
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        setArrowsClickListeners()

        // The listener returns false, so the ViewPager still gets every event and can still swipe.
        viewPager.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        lastTouchedX = event.rawX
                        lastTouchedY = event.rawY
                        pagerListener?.onPagerTouched()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        pagerListener?.onPagerReleased()
                        // A touch counts as a tap only if the finger moved under 20 px on both
                        // axes between down and up. A cancel never counts.
                        if (event.action == MotionEvent.ACTION_UP && abs(event.rawX - lastTouchedX) < ITEM_CLICK_THRESHOLD && abs(event.rawY - lastTouchedY) < ITEM_CLICK_THRESHOLD) {
                            pagerListener?.onPagerItemClicked(adapterPosition)
                        }

                    }
                }
                return false
            }

        })
    }

    /**
     * Removes every page-change listener on the pager, just as detaching does.
     */
    fun clearOnPageChangeListener() {
        viewPager.clearOnPageChangeListeners()
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        // The page listener is active only while the view is attached.
        viewPager.addOnPageChangeListener(onPageChangeListener)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        viewPager.clearOnPageChangeListeners()
    }

    override fun onItemClicked(position: Int) {
        items?.let {
            // Turns a grid position into a pager page; for example, 5 items and position 0 give
            // page 4. The page change that follows updates the grid selection through the page
            // listener.
            viewPager.currentItem = it.size - position - 1
        }
    }
}
