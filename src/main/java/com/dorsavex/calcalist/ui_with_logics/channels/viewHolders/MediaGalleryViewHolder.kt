/*
 * Shows a swipeable gallery of articles inside one list row, with a title, date, author and label
 * taken from the first article, and reports page selections, touches, releases and taps to a pager
 * listener. Pages run in reverse, so item i sits on page size - i - 1, and both the first current
 * page and onPageSelected convert through that formula. The page-change listener is added when the
 * row attaches to the window and cleared when it detaches, so selections reach the listener only
 * while attached. Arrow taps move one page at a time, and arrow visibility follows the pager's
 * stored selectedPosition at bind time.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.setSizeWithRespectToDisplayWidth
import com.dorsavex.calcalist.ui_with_logics.channels.ListItemPagerAdapter
import com.dorsavex.calcalist.ui_with_logics.channels.OnChannelClickedListener
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemPager
import com.dorsavex.calcalist.ui_with_logics.shared.PaddingBackgroundColorSpan
import com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistViewPager

import kotlin.math.abs

/**
 * Passes context, layout, parent and the channel listener to ArticleViewHolder; pagerListener is
 * captured by the page, touch and title listeners below.
 */
class MediaGalleryViewHolder(
    context: Context?,
    layoutId: Int,
    parent: ViewGroup,
    pagerListener: PagerViewHolder.PagerListener?,
    onChannelClickedListener: OnChannelClickedListener?
) : ArticleViewHolder(context, layoutId, parent, onChannelClickedListener)  {

    /**
     * Replaced on every bind; it stays null when the bound item is not a ListItemPager, and then
     * onPageSelected returns without notifying.
     */
    var items: List<ListItemArticle>? = null
    val context: Context? = context

    val viewPager: CalcalistViewPager = itemView.findViewById(R.id.media_gallery_view_pager)
    val title = itemView.findViewById<TextView>(R.id.media_gallery_title)
    val date: TextView? = itemView.findViewById(R.id.date)
    val author: TextView = itemView.findViewById(R.id.author)
    val separator: TextView = itemView.findViewById(R.id.separator)
    val label: TextView = itemView.findViewById(R.id.article_label)
    val leftArrow: ImageView = itemView.findViewById(R.id.media_gallery_left_arrow)
    val rightArrow: ImageView = itemView.findViewById(R.id.media_gallery_right_arrow)
    /**
     * Raw screen coordinates of the latest ACTION_DOWN, -1 before any touch, compared against the
     * ACTION_UP position to tell a tap from a swipe.
     */
    var lastTouchedX = -1f
    var lastTouchedY = -1f
    val credits: View? = itemView.findViewById(R.id.article_credits)

    var onPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {
            // pages are laid out in reverse order, so map back to the item index
            val reversedPosition = items?.let { it.size - position - 1 } ?: return
            // Example: with 5 items, selecting page 1 reports item 5 - 1 - 1 = 3, and page 4
            // reports item 0.
            pagerListener?.onPagerItemSelected(this@MediaGalleryViewHolder.adapterPosition, reversedPosition)
        }

        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }
    }

    /**
     * The left arrow lowers the page index, which in the reversed layout moves to a higher item
     * index; the right arrow does the opposite.
     */
    private fun setArrowsClickListeners() {
        leftArrow.setOnClickListener {
            viewPager.currentItem = viewPager.currentItem - 1
        }

        rightArrow.setOnClickListener {
            viewPager.currentItem = viewPager.currentItem + 1
        }
    }

    init {
        setArrowsClickListeners()

        // Returning false leaves the event unconsumed, so the ViewPager still gets it and swipes
        // keep working while touch, release and tap are reported.
        viewPager.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        lastTouchedX = event.rawX
                        lastTouchedY = event.rawY
                        pagerListener?.onPagerTouched()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        pagerListener?.onPagerReleased()
                        // A touch counts as a click only if the finger moved under
                        // ITEM_CLICK_THRESHOLD pixels on both axes since ACTION_DOWN.
                        // ACTION_CANCEL never counts as a click.
                        if (event.action == MotionEvent.ACTION_UP && abs(event.rawX - lastTouchedX) < ITEM_CLICK_THRESHOLD && abs(event.rawY - lastTouchedY) < ITEM_CLICK_THRESHOLD) {
                            // Example: down at (100, 200) and up at (115, 190) moves 15 and 10
                            // pixels, both under 20, so it is a tap; up at (130, 200) moves 30 and
                            // is not.
                            pagerListener?.onPagerItemClicked(this@MediaGalleryViewHolder.adapterPosition)
                        }
                    }
                }
                return false
            }
        })

        // A tap on the title is reported the same way as a tap on the pager, with this row's
        // adapter position.
        title?.setOnClickListener {
            pagerListener?.onPagerItemClicked(this@MediaGalleryViewHolder.adapterPosition)
        }
    }

    /**
     * Any item that is not a ListItemPager leaves items null and changes nothing else.
     */
    override fun onBindViewHolder(
        context: Context?,
        listItem: ListItem?
    ) {
        var pager = listItem as? ListItemPager
        items = pager?.items

        pager?.let {
            // When shouldCreateAdapter is false, adapter creation and text binding are skipped for
            // this one bind; the flag is then set back to true, so the next bind rebuilds them.
            if (it.shouldCreateAdapter) {
                viewPager.adapter = ListItemPagerAdapter(
                    this.context,
                    it.items,
                    false,
                    null,
                    this@MediaGalleryViewHolder.adapterPosition,
                    null
                )

                // The current page comes from selectedPosition through the reversed mapping, e.g.
                // 4 items with selectedPosition 1 open page 2.
                it.items?.let{ items ->
                    viewPager.currentItem = items.size - it.selectedPosition - 1
                    if (items.isNotEmpty()) {
                        // The texts below always come from the first item, whatever page is
                        // selected.
                        val article = items[0]
                        if (context != null) {
                            // The pager is sized against the display width, with the horizontal
                            // margin from getImageMargin; a null article falls back to view type
                            // 46.
                            viewPager.setSizeWithRespectToDisplayWidth(context, getImageMargin(context, article?.viewType ?: 46), 0.5f)
                        }

                        title.text = article?.title
                        date?.text = article?.date
                        author.text = article?.author
                        setSeparatorVisibility(article)
                        setBottomPadding(context, article)
                        // Runs after title.text is set, so when both label and title are present
                        // it replaces the plain title with the styled one.
                        setLabel(context, article)
                    } // else empty pager
                }
            }
            it.shouldCreateAdapter = true

            // Runs on every pager bind, including the ones that skip adapter creation.
            setArrowsVisibility(pager)
        }
    }

    /**
     * Clears every listener, including onPageChangeListener, until the next attach adds it back.
     */
    fun clearOnPageChangeListener() {
        viewPager.clearOnPageChangeListeners()
    }

    /**
     * For view type 46 this returns the left plus right article margin dimensions; for any other
     * type, or a null context, it returns 0.
     */
    private fun getImageMargin(context: Context?, viewType: Int): Float {
        if (viewType == 46) {
            val leftMargin = context?.resources?.getDimension(R.dimen.list_item_article_margin_left)
            val rightMargin = context?.resources?.getDimension(R.dimen.list_item_article_margin_right)
            if (leftMargin != null && rightMargin != null) {
                return leftMargin + rightMargin
            }
        }

        return 0f
    }
    
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        // Detach clears all listeners, so an attach that follows a detach adds this listener only
        // once.
        viewPager.addOnPageChangeListener(onPageChangeListener)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        viewPager.clearOnPageChangeListeners()
    }

    /**
     * Hidden with zero or one item; selectedPosition 0 is the last page in reversed order, so only
     * the left arrow shows, and the last item is page 0, so only the right arrow shows.
     */
    private fun setArrowsVisibility(pager: ListItemPager?) {
        pager?.let { it ->
            it.items?.let { items ->
              if (items.size > 1) {
                  if (it.selectedPosition == 0) {
                      leftArrow.visibility = View.VISIBLE
                      rightArrow.visibility = View.GONE
                  } else if (it.selectedPosition == items.size - 1) {
                      leftArrow.visibility = View.GONE
                      rightArrow.visibility = View.VISIBLE
                  } else {
                      leftArrow.visibility = View.VISIBLE
                      rightArrow.visibility = View.VISIBLE
                  }
              } else {
                  leftArrow.visibility = View.GONE
                  rightArrow.visibility = View.GONE
              }
            }
        }
    }

    private fun setSeparatorVisibility(article: ListItemArticle?) {
        // The separator shows only when both date and author are non-empty.
        if (TextUtils.isEmpty(article?.date)|| TextUtils.isEmpty(article?.author)) {
            separator.visibility = View.GONE
        } else {
            separator.visibility = View.VISIBLE
        }
    }

    private fun setBottomPadding(context: Context?, article: ListItemArticle?) {
        var paddingBottom = 0
        var creditsMarginTop = 0

        // Padding and the credits margin apply when either date or author is present; otherwise
        // both reset to 0, so a recycled row does not keep old values.
        if (!article?.date.isNullOrEmpty() || !article?.author.isNullOrEmpty()) {
            paddingBottom = context?.resources?.getDimensionPixelSize(R.dimen.list_item_article_padding_bottom) ?: 0
            creditsMarginTop = context?.resources?.getDimensionPixelSize(R.dimen.list_item_article_credit_margin_top) ?: 0
        }
        itemView.setPadding(itemView.paddingLeft, itemView.paddingTop, itemView.paddingRight, paddingBottom)

        // The top margin is only set when the credits view's params are
        // ConstraintLayout.LayoutParams.
        val lp = (credits?.layoutParams as? ConstraintLayout.LayoutParams)
        lp?.topMargin = creditsMarginTop
        credits?.setLayoutParams(lp)
    }

    /**
     * Picks label text size and padding by view type; types other than 46 also hide the separate
     * label view. With a null context nothing happens.
     */
    protected open fun setLabel(context: Context?, articleItem: ListItemArticle?) {
        context?.let { context ->
            var textSize = 0
            var padding = 0

            if (articleItem?.viewType == 46) {
                textSize = context.resources.getDimensionPixelSize(R.dimen.list_item_article_label_text_size)
                padding = context.resources.getDimensionPixelSize(R.dimen.list_item_article_label_padding)
            } else {
                textSize = context.resources.getDimensionPixelSize(R.dimen.list_item_article_main_label_text_size)
                padding = context.resources.getDimensionPixelSize(R.dimen.list_item_article_main_label_padding)
                label.visibility = View.GONE
            }

            val labelStr = articleItem?.label
            val titleStr = articleItem?.title

            // Example: label "News" and title "Hello" give "News Hello"; both spans cover
            // characters 0 to 4, so only the label gets the size, red and white colors, padding
            // and margins.
            if (!TextUtils.isEmpty(labelStr) && !TextUtils.isEmpty(titleStr)) {
                val spannableString = SpannableString("$labelStr $titleStr")
                val labelLength = labelStr?.length ?: 0

                val redColor = ContextCompat.getColor(context, R.color.red600)
                val whiteColor = ContextCompat.getColor(context, R.color.white)

                val labelMarginTop = context.resources.getDimension(R.dimen.list_item_article_label_margin_top)
                val labelMarginLeft = context.resources.getDimension(R.dimen.list_item_article_label_margin_left)

                val sizeSpan = AbsoluteSizeSpan(textSize, false)

                spannableString.setSpan(sizeSpan, 0, labelLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(
                    PaddingBackgroundColorSpan(
                        redColor,
                        whiteColor,
                        padding,
                        labelMarginTop.toInt(),
                        labelMarginLeft.toInt()
                    ),
                    0,
                    labelLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // Without both a label and a title, the title keeps the plain text set during
                // binding.
                title?.text = spannableString
            }
        }
    }

    companion object {
        /**
         * Measured in raw screen pixels on each axis separately.
         */
        const val ITEM_CLICK_THRESHOLD = 20
    }
}
