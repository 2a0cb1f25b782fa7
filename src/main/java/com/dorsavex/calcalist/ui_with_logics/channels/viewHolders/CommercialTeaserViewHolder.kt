/*
 * Shows commercial teaser articles in a swipeable pager with left and right arrow buttons, as one
 * row of a list. onBindViewHolder reads a ListItemPager and, when its shouldCreateAdapter flag is
 * set, builds a CommercialTeaserPagerAdapter, sizes the pager from the display width and places
 * the arrows level with the image. Pages run in reverse order of the items, so indices are
 * mirrored both when restoring the current page and when reporting a selection to the
 * PagerListener. Raw touches on the pager become touched, released and click callbacks, and the
 * page change listener exists only while the view is attached.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.UIUtil
import com.dorsavex.calcalist.shared_utils.setSizeWithRespectToDisplayWidth
import com.dorsavex.calcalist.ui_with_logics.channels.CommercialTeaserPagerAdapter
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemPager
import com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistViewPager

class CommercialTeaserViewHolder(context: Context?, layoutId: Int, parent: ViewGroup,
                                 pagerListener: PagerViewHolder.PagerListener?) :
                BaseViewHolder(context, layoutId, parent) {

    val context = context

    /**
     * A no-op, because item clicks are reported through pagerListener from the touch handling
     * below.
     */
    override val clickListener: (ListItem) -> Unit = {}

    val viewPager: CalcalistViewPager = itemView.findViewById(R.id.commercial_teaser_view_pager)
    val leftArrow: ImageView = itemView.findViewById(R.id.commercial_teaser_left_arrow)
    val rightArrow: ImageView = itemView.findViewById(R.id.commercial_teaser_right_arrow)

    /**
     * -1f means no ACTION_DOWN has been seen yet; each down overwrites both values, and up or
     * cancel reads them to measure how far the finger moved.
     */
    var lastTouchedX = -1f
    var lastTouchedY = -1f

    /**
     * Null when the bound item is not a ListItemPager or has no items, so onPageSelected then
     * reports nothing.
     */
    var items: ArrayList<ListItemArticle>? = null

    var onPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        // With 5 items, page 0 maps to item 5 - 0 - 1 = 4.
        override fun onPageSelected(position: Int) {
            // pager pages are in reverse order of the items
            items?.let { pagerListener?.onPagerItemSelected(adapterPosition, it.size - position - 1) }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    init {
        setArrowsClickListeners()
        // The listener returns false so the event is never consumed and the ViewPager still
        // handles the swipe.
        viewPager.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, e: MotionEvent): Boolean {
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        lastTouchedX = e.rawX
                        lastTouchedY = e.rawY
                        pagerListener?.onPagerTouched()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        pagerListener?.onPagerReleased()
                        val dx = Math.abs(e.rawX - lastTouchedX)
                        val dy = Math.abs(e.rawY - lastTouchedY)
                        // Only an ACTION_UP that moved less than the threshold on both axes counts
                        // as a click; ACTION_CANCEL only reports the release.
                        if (e.action == MotionEvent.ACTION_UP && dx < PagerViewHolder.ITEM_CLICK_THRESHOLD && dy < PagerViewHolder.ITEM_CLICK_THRESHOLD) {
                            pagerListener?.onPagerItemClicked(adapterPosition)
                        }
                    }
                }
                return false
            }
        })
    }

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        val listItemPager = listItem as? ListItemPager
        items = listItemPager?.items
        listItemPager?.let {
            // When shouldCreateAdapter is false, the adapter, size and arrow placement are kept
            // for this bind, and the flag is set back to true afterwards so the next bind rebuilds
            // them.
            if (context != null && it.shouldCreateAdapter) {
                items?.let { items ->
                    viewPager.adapter = CommercialTeaserPagerAdapter(
                            this.context, items, false, adapterPosition, null)
                    val leftMargin = context.resources?.getDimension(
                            R.dimen.list_item_article_margin_left) ?: 0f
                    val rightMargin = context.resources?.getDimension(
                            R.dimen.list_item_article_margin_right) ?: 0f
                    // The horizontal article margins and the 0.5633 ratio match the figures
                    // setArrowsPosition uses, so the arrows line up with the image.
                    viewPager.setSizeWithRespectToDisplayWidth(context,
                            leftMargin + rightMargin, 0.5633f)
                    val params = viewPager.layoutParams
                    // The extra bottom height is added to the height just set, so this must run
                    // after the sizing call.
                    params.height += context.resources.getDimensionPixelSize(
                            R.dimen.list_item_commercial_teaser_pager_bottom_height)
                    viewPager.layoutParams = params
                    // The item index is mirrored to a page index, e.g. selectedPosition 1 of 5
                    // items opens page 3.
                    viewPager.currentItem = items.size - it.selectedPosition - 1
                }
                setArrowsPosition(context)
            }
            it.shouldCreateAdapter = true
        }
        setArrowsVisibility(listItemPager)
    }

    private fun setArrowsClickListeners() {
        leftArrow.setOnClickListener {
            viewPager.currentItem = viewPager.currentItem - 1
        }
        rightArrow.setOnClickListener {
            viewPager.currentItem = viewPager.currentItem + 1
        }
    }

    /**
     * Returns the sum of the four horizontal margins, or 0 when the left or right article margin
     * cannot be read.
     */
    private fun getImageMargin(context: Context?): Float {
        val leftMargin = context?.resources?.getDimension(R.dimen.list_item_article_margin_left)
        val rightMargin = context?.resources?.getDimension(R.dimen.list_item_article_margin_right)
        val startMargin = context?.resources?.getDimension(R.dimen.list_item_commercial_teaser_margin_start) ?: 0f
        val endMargin = context?.resources?.getDimension(R.dimen.list_item_commercial_teaser_margin_end) ?: 0f
        return if(leftMargin != null && rightMargin != null) {
            leftMargin + rightMargin + startMargin + endMargin
        } else { 0f }
    }

    private fun setArrowsPosition(context: Context?) {
        context?.let {
            val topMargin = context.resources.getDimensionPixelSize(R.dimen.list_item_commercial_teaser_margin_top)
            val imageDimension = (UIUtil.getDeviceWidth(it) - getImageMargin(it)) * 0.5633f
            val arrowHeight = context.resources.getDimensionPixelSize(R.dimen.list_item_commercial_teaser_arrow_height)
            // Centres each arrow on the image height, e.g. width 1080 minus margins 80 gives 1000
            // × 0.5633 = 563.3; with an arrow height of 100 this gives (463.3 / 2).toInt() = 231,
            // plus a top margin of 20 = 251.
            val actualArrowsTopMargin = (((imageDimension - arrowHeight) / 2).toInt() + topMargin)

            // The layout params are assigned back so the new margin is applied.
            var params = leftArrow.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = actualArrowsTopMargin
            leftArrow.layoutParams = params

            params = rightArrow.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = actualArrowsTopMargin
            rightArrow.layoutParams = params
        }
    }

    /**
     * Goes by item index, not page index: item 0 is the last page, so the right arrow, which moves
     * one page forward, is hidden there. One item or none hides both arrows, and a null pager or
     * item list leaves them unchanged.
     */
    private fun setArrowsVisibility(listItemPager: ListItemPager?) {
        listItemPager?.let {
            it.items?.let { items ->
                if(items.size > 1){
                    if(it.selectedPosition == 0){
                        leftArrow.visibility = View.VISIBLE
                        rightArrow.visibility = View.GONE
                    } else if (it.selectedPosition == (items.size - 1)) {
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

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        viewPager.addOnPageChangeListener(onPageChangeListener)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        // This clears every listener, so repeated attach and detach cycles never stack duplicate
        // copies of onPageChangeListener.
        viewPager.clearOnPageChangeListeners()
    }

}
