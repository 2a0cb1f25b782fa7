/*
 * Shows a horizontally paged carousel of articles inside a list row, with a title for the selected
 * article, arrow buttons, and a progress bar that shows while the items are missing or empty.
 * Items are laid out in reverse page order, so page and item indexes convert through size - index
 * - 1, both when binding the start page and when reporting selections. Raw touches on the pager
 * are reported to a PagerListener as touch, release and tap. Page selections reach it only while
 * the holder is attached, because the page-change listener is added on attach and removed on
 * detach. The paging hooks let callers lock the pager and hide the arrows, then restore them.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.setSizeWithRespectToDisplayWidth
import com.dorsavex.calcalist.ui_with_logics.channels.ListItemPagerAdapter
import com.dorsavex.calcalist.ui_with_logics.channels.OnChannelClickedListener
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemPager
import com.dorsavex.calcalist.ui_with_logics.shared.PagerContainer
import com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistViewPager
import com.dorsavex.calcalist.video.VideoListener

class PagerViewHolder(context: Context?, layoutId: Int, parent: ViewGroup, pagerListener: PagerListener?, val shouldShowPreroll: Boolean, val videoListener: VideoListener?, onChannelClickedListener: OnChannelClickedListener?) : ArticleViewHolder(context, layoutId, parent, onChannelClickedListener), PagerContainer {
    val context = context
    /**
     * Items of the last bound pager, read by the page-change listener to turn page positions back
     * into item positions; null before the first bind.
     */
    var items: List<ListItemArticle?>? = null
    val viewPager = itemView.findViewById<CalcalistViewPager>(R.id.view_pager)
    val title = itemView.findViewById<TextView>(R.id.pager_title)
    val leftArrow = itemView.findViewById<ImageView>(R.id.pager_left_arrow)
    val rightArrow = itemView.findViewById<ImageView>(R.id.pager_right_arrow)
    val progress = itemView.findViewById<ProgressBar>(R.id.progress)
    /**
     * Raw screen coordinates of the last ACTION_DOWN, or -1 until the first press.
     */
    var lastTouchedX = -1F
    var lastTouchedY = -1F

    /**
     * Arrow visibilities saved by disablePaging and restored by enablePaging; they start as GONE,
     * so calling enablePaging before any disablePaging hides both arrows.
     */
    var leftArrowVisibility = View.GONE
    var rightArrowVisibility = View.GONE

    var onPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {
            items?.let {
                // Pages are laid out in reverse order of the items
                val positionInPager = it.size - position - 1
                pagerListener?.onPagerItemSelected(adapterPosition, positionInPager)
            }
        }

        override fun onPageScrollStateChanged(state: Int) = Unit

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

    }

    companion object {
        /**
         * Maximum raw-pixel movement on each axis, exclusive, for a press to still count as a tap.
         */
        const val ITEM_CLICK_THRESHOLD = 20
    }

    init {
        setArrowsClickListeners()
        viewPager.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastTouchedX = event.rawX
                    lastTouchedY = event.rawY
                    pagerListener?.onPagerTouched()
                }

                // ACTION_CANCEL still reports a release, so the listener hears one for every
                // press, but only ACTION_UP can become a tap.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    pagerListener?.onPagerReleased()
                    val diffX = Math.abs(event.rawX - lastTouchedX)
                    val diffY = Math.abs(event.rawY - lastTouchedY)
                    // A press that moves less than 20 raw pixels on both axes counts as a tap on
                    // the item, and larger moves are treated as swipes. This check runs only on
                    // ACTION_UP.
                    if (event.action == MotionEvent.ACTION_UP && diffX < ITEM_CLICK_THRESHOLD && diffY < ITEM_CLICK_THRESHOLD) {
                        pagerListener?.onPagerItemClicked(adapterPosition)
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the ViewPager still receives it and
            // can swipe; this listener only observes.
            false
        }
    }

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        val listItemPager = listItem as? ListItemPager

        items = listItemPager?.items
        if (listItemPager?.items?.isNotEmpty() == true) {
            progress.visibility = View.GONE
        } else {
            progress.visibility = View.VISIBLE
        }
        // The adapter, size and start page are rebuilt only when the item's flag is true; the flag
        // is set back to true after every bind, so clearing it skips exactly one rebuild.
        if (listItemPager?.shouldCreateAdapter == true) {
            viewPager.adapter = ListItemPagerAdapter(this.context, listItemPager.items, shouldShowPreroll, videoListener, adapterPosition, this)
            // Height follows display width by a fraction chosen from the view type: for example,
            // viewType 50 gets 0.5625, and any type not listed gets 0.6758.
            val aspectRatio = when {
                listItemPager.viewType == 9 || listItemPager.viewType == 46 -> 0.5F
                listItemPager.viewType == 14 -> 0.6142F
                listItemPager.viewType == 50 -> 0.5625F
                else -> 0.6758F
            }
            if (context != null) {
                viewPager.setSizeWithRespectToDisplayWidth(context, 0F, aspectRatio)
            }
            listItemPager.items?.let {
                // The start page mirrors the selected item: with 5 items and selectedPosition 1,
                // the pager opens on page 5 - 1 - 1 = 3.
                viewPager.currentItem = it.size - listItemPager.selectedPosition - 1
            }
        }
        listItemPager?.shouldCreateAdapter = true
        if (listItemPager?.items?.isNotEmpty() == true) {
            // selectedPosition must lie within items here, or get throws.
            val listItemArticle = listItemPager.items?.get(listItemPager.selectedPosition)
            title.text = listItemArticle?.title

            if (context != null) {
                val backgroundColor: Int
                val textColor: Int
                val paddingRight: Int
                val paddingBottom: Int
                // The dark-text style with caricature padding applies only to JSON-sourced pagers
                // of view type 16; all others get white text on a dark background and no bottom
                // padding.
                if (listItemPager?.isJson == true && listItemPager.viewType == 16) {
                    backgroundColor = R.color.white800Alpha
                    textColor = R.color.black
                    paddingRight = context.resources.getDimensionPixelSize(R.dimen.caricature_pager_title_padding_right)
                    paddingBottom = context.resources.getDimensionPixelSize(R.dimen.caricature_pager_title_padding_bottom)
                } else {
                    backgroundColor = R.color.black600Alpha
                    textColor = R.color.white
                    paddingRight = context.resources.getDimensionPixelSize(R.dimen.hot_articles_title_padding_right)
                    paddingBottom = 0
                }

                title.setBackgroundColor(ContextCompat.getColor(context, backgroundColor))
                title.setTextColor(ContextCompat.getColor(context, textColor))
                title.setPadding(title.paddingLeft, title.paddingTop, paddingRight, paddingBottom)
            }
        }

        setArrowsVisibility(listItemPager)
    }

    /**
     * Arrows follow the bound selectedPosition: at item 0, which is the last page, only the left
     * arrow shows, and at the last item, which is the first page, only the right arrow shows. With
     * one item both hide, and with null items nothing changes.
     */
    private fun setArrowsVisibility(listItemPager: ListItemPager?) {
        listItemPager?.items?.let { items ->
            if (items.size > 1) {
                when (listItemPager.selectedPosition) {
                    0 -> {
                        leftArrow.visibility = View.VISIBLE
                        rightArrow.visibility = View.GONE
                    }

                    items.size - 1 -> {
                        leftArrow.visibility = View.GONE
                        rightArrow.visibility = View.VISIBLE
                    }

                    else -> {
                        leftArrow.visibility = View.VISIBLE
                        rightArrow.visibility = View.VISIBLE
                    }
                }
            } else {
                leftArrow.visibility = View.GONE
                rightArrow.visibility = View.GONE
            }
        }
    }

    /**
     * Because pages are reversed, left goes to a lower page, which is a higher item index;
     * ViewPager clamps currentItem to its page range.
     */
    private fun setArrowsClickListeners() {
        leftArrow.setOnClickListener {
            viewPager.currentItem = viewPager.currentItem - 1
        }
        rightArrow.setOnClickListener {
            viewPager.currentItem = viewPager.currentItem + 1
        }
    }

    /**
     * Removes every page-change listener on the pager, not only this holder's.
     */
    fun clearOnPageChangeListener() {
        viewPager.clearOnPageChangeListeners()
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        // Paired with the clear on detach, so the listener is registered at most once per attach.
        viewPager.addOnPageChangeListener(onPageChangeListener)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        viewPager.clearOnPageChangeListeners()
    }

    override fun enablePaging() {
        viewPager.pagingEnabled = true
        leftArrow.visibility = leftArrowVisibility
        rightArrow.visibility = rightArrowVisibility
    }

    /**
     * Current arrow visibilities are saved before hiding, so enablePaging can put them back.
     */
    override fun disablePaging() {
        viewPager.pagingEnabled = false
        leftArrowVisibility = leftArrow.visibility
        rightArrowVisibility = rightArrow.visibility
        leftArrow.visibility = View.GONE
        rightArrow.visibility = View.GONE
    }

    override fun shouldSetSelectedIndicatorForPosition(position: Int): Boolean = false

    /**
     * onPause and onResume forward to the adapter and expect onBindViewHolder to have set a
     * ListItemPagerAdapter; otherwise the cast throws.
     */
    fun onPause() {
        (viewPager?.adapter as ListItemPagerAdapter).onPause()
    }

    fun onResume() {
        (viewPager?.adapter as ListItemPagerAdapter).onResume()
    }

    override fun getSelectedIndicatorIndex(position: Int, numberOfIndicators: Int): Int = 0

    override fun removePage(index: Int) = Unit

    /**
     * Callbacks carry this row's adapterPosition; onPagerItemSelected also gets the selected
     * item's index, already converted from the reversed page index.
     */
    interface PagerListener {
        fun onPagerItemClicked(positionInArticles: Int)
        fun onPagerItemSelected(positionInArticles: Int, positionInPager: Int)
        fun onPagerReleased()
        fun onPagerTouched()
    }
}
