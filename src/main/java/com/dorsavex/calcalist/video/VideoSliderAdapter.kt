/*
 * Runs a RecyclerView slider of video and article items, keeping one selected item that plays
 * while the previously selected one is paused. onAttachedToRecyclerView stores the RecyclerView
 * and jumps to the item whose guid matches, and onViewAttachedToWindow starts that item the first
 * time its holder appears. After that, onScrollStopped and onScrollToEnd route selection changes
 * through onSelectedItemChanged. currentSelected, isFirstItemPlayed and the lateinit recyclerView
 * are shared by all these paths. Full-screen taps lock scrolling through SliderLayoutManager and
 * report to OnScreenModeChangedListener, and host lifecycle calls are forwarded to each bound
 * VideoViewHolder.
 */
package com.dorsavex.calcalist.video

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.SliderLayoutManager
import com.dorsavex.calcalist.ui_with_logics.CalcalistBaseRecyclerAdapter
import com.dorsavex.calcalist.ui_with_logics.articles.OpenArticleManager
import com.dorsavex.calcalist.ui_with_logics.channels.OnChannelClickedListener
import com.dorsavex.calcalist.ui_with_logics.channels.ShareLayoutListener
import com.dorsavex.calcalist.ui_with_logics.channels.VideoClickListener
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.ArticleNormalViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.BaseViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.VideoViewHolder

/**
 * Selection code casts items to ListItemArticle with a hard cast, so any position that becomes
 * selected must hold a ListItemArticle or a ClassCastException is thrown.
 */
class VideoSliderAdapter(val items: ArrayList<ListItem>,
                         val context: Context?,
                         val shareLayoutListener: ShareLayoutListener,
                         val onScreenModeChangedListener: OnScreenModeChangedListener,
                         val guid: String,
                         val shouldShowPreroll: Boolean,
                         val onChannelClickedListener: OnChannelClickedListener?) :
    CalcalistBaseRecyclerAdapter<BaseViewHolder>(),
    VideoListener,
    VideoClickListener {

    /**
     * Adapter position of the selected item; it starts at 0 and is moved to the guid match in
     * onAttachedToRecyclerView.
     */
    var currentSelected: Int = 0
    /**
     * Set once by onViewAttachedToWindow; after that, binding no longer marks selection and only
     * onSelectedItemChanged does.
     */
    var isFirstItemPlayed = false
    /**
     * Assigned in onAttachedToRecyclerView; calling the scroll, lifecycle or callback methods
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView

    companion object {
        const val ALPHA_SELECTED_ITEM = 1.0f
        const val ALPHA_UNSELECTED_ITEM = 0.2f
    }

    /**
     * Called with true from onFullScreenButtonTap and with false from onCloseFullScreenButtonTap.
     */
    interface OnScreenModeChangedListener {
        fun onScreenModeChanged(position: Int, isFullScreen: Boolean)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val current = items[position]
        // Until the first video has played, the selected item is bound as selected.
        if (!isFirstItemPlayed && position == currentSelected) {
            (current as ListItemArticle).setSelectedItem(true)
        }
        // Holders receive the application context, or null when no context was given.
        holder.onBindViewHolder(context?.applicationContext, current)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        (holder as? VideoViewHolder)?.release()
    }

    /**
     * A null element yields -1, which onCreateViewHolder handles like any type other than 21.
     */
    override fun getItemViewType(position: Int): Int = items[position]?.viewType ?: -1

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Runs once: the first time the selected position's holder is attached, playback starts
        // there.
        if (!isFirstItemPlayed && holder.adapterPosition == currentSelected) {
            isFirstItemPlayed = true
            (holder as? VideoViewHolder)?.prepareAndPlay()
            (holder as? VideoViewHolder)?.setAlpha(ALPHA_SELECTED_ITEM)
            (items[currentSelected] as ListItemArticle).setSelectedItem(true)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        val index = items.indexOfFirst { (it as? ListItemArticle)?.guid == guid }
        // A match at 0 already equals the default, and no match (-1) leaves currentSelected at 0.
        if (index > 0) {
            currentSelected = index
            recyclerView.scrollToPosition(index)
        }
    }

    fun onScrollStopped() {
        val view: View?
        var position = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // Child 0 is treated as the view at findFirstVisibleItemPosition.
        view = recyclerView.getChildAt(0)
        // Move on to the next item once more than a third of the first visible one is scrolled out
        if (view != null) {
            // With height 300, the threshold is -100, so top -150 advances to the next position.
            // Integer division makes height 301 give the same -100.
            if (view.top < view.height / 3 * -1) {
                position++
            }
        }
        if (position != currentSelected) {
            onSelectedItemChanged(position)
        }
    }

    /**
     * The old item is unselected, paused and redrawn before currentSelected moves, then the new
     * one is selected, played and redrawn. newSelected must be a valid index.
     */
    fun onSelectedItemChanged(newSelected: Int) {
        if (items.isNotEmpty()) {
            (items[currentSelected] as ListItemArticle).let {
                it.setSelectedItem(false)
                it.setShouldCreateExoPlayer(false)
            }
            // A position with no bound holder makes this a no-op, so only on-screen players are
            // paused.
            pausePlayerByPosition(currentSelected)
            notifyItemChanged(currentSelected)
            currentSelected = newSelected
            (items[newSelected] as ListItemArticle).let {
                it.setSelectedItem(true)
                it.setShouldCreateExoPlayer(false)
            }
            prepareAndPlayByPosition(newSelected)
            notifyItemChanged(newSelected)
        }
    }

    fun onScrollToEnd() {
        // On an empty list this is -1, but onSelectedItemChanged skips empty lists.
        val lastPosition = itemCount - 1
        val slideLayoutManager = (recyclerView.layoutManager as? SliderLayoutManager)
        // Scrolling is disabled while in full screen, so reaching the end then does not change the
        // selection.
        if (slideLayoutManager?.isScrollEnabled == true)
            onSelectedItemChanged(lastPosition)
    }

    private fun prepareAndPlayByPosition(position: Int) {
        // Returns null for positions without a laid-out holder, in which case nothing plays.
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
        (viewHolder as? VideoViewHolder)?.prepareAndPlay()
    }

    private fun pausePlayerByPosition(position: Int) {
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
        (viewHolder as? VideoViewHolder)?.pause()
    }

    fun onResume() {
        // Only holders currently bound to the RecyclerView receive the lifecycle call; others are
        // skipped.
        items.forEachIndexed { index, _ ->
            (recyclerView.findViewHolderForAdapterPosition(index) as? VideoViewHolder)?.onResume()
        }
    }

    fun onStart() {
        items.forEachIndexed { index, _ ->
            (recyclerView.findViewHolderForAdapterPosition(index) as? VideoViewHolder)?.onStart()
        }
    }

    fun onPause() {
        items.forEachIndexed { index, _ ->
            (recyclerView.findViewHolderForAdapterPosition(index) as? VideoViewHolder)?.onPause()
        }
    }

    fun onStop() {
        items.forEachIndexed { index, _ ->
            (recyclerView.findViewHolderForAdapterPosition(index) as? VideoViewHolder)?.onStop()
        }
    }

    fun onDestroy() {
        items.forEachIndexed { index, _ ->
            (recyclerView.findViewHolderForAdapterPosition(index) as? VideoViewHolder)?.onDestroy()
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // View type 21 builds the video slider holder; every other type is shown as a normal
        // article row.
        return if (viewType == 21) {
            VideoViewHolder(context, R.layout.video_slider_item, parent, shareLayoutListener, this, shouldShowPreroll, this, viewType)
        } else { // show article item similar to home-screen
            ArticleNormalViewHolder(context, R.layout.article_list_item_normal, parent, null, onChannelClickedListener)
        }
    }

    override fun onVideoPaused() {
    }

    override fun onVideoTapped(videoUrl: String?, imageLink: String?, articleFullLink: String?,
                               title: String?, articleId: String?, dcPath: String?, desktopChannelId: String?) {
    }

    override fun onVideoEndedPlaying(position: Int) {
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(position) as? VideoViewHolder
        // Full screen is left first so scrolling is re-enabled before moving to the next item.
        if ((context as? VideoSliderActivity)?.isFullScreen == true && viewHolder != null) {
            viewHolder.onCloseFullScreenButtonTap(position)
        }
        viewHolder?.let {
            it.pause()
            // The finished video is paused and rewound to 0 so it starts over if it is selected
            // again.
            it.seekTo(0, 0L)
        }
        (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position + 1, 0)
    }

    override fun onVideoStartedPlaying() {
    }

    override fun onReleaseExoPlayerCalled() {
    }

    override fun onFullArticleClicked(position: Int) {
        val article = items[position] as? ListItemArticle
        // Only the selected item opens its article; taps on other items are ignored.
        if (article != null && article.isSelectedItem) {
            OpenArticleManager.openArticle(context, article, onChannelClickedListener)
        }
    }

    override fun onFullScreenButtonTap(position: Int) {
        val slideLayoutManager = recyclerView.layoutManager as? SliderLayoutManager
        // The tapped item is aligned at offset 0 before scrolling is locked, so it stays in view
        // during full screen.
        slideLayoutManager?.scrollToPositionWithOffset(position, 0)
        slideLayoutManager?.isScrollEnabled = false
        onScreenModeChangedListener.onScreenModeChanged(position, true)
    }

    override fun onCloseFullScreenButtonTap(position: Int) {
        val slideLayoutManager = recyclerView.layoutManager as? SliderLayoutManager
        // Re-enabling scrolling lets onScrollToEnd change the selection again.
        slideLayoutManager?.isScrollEnabled = true
        onScreenModeChangedListener.onScreenModeChanged(position, false)
    }

    override fun onPauseButtonTapped() {
    }

    override fun onPlayButtonTapped() {
    }

    override fun onPlayButtonClicked(position: Int) {
    }

    override fun onItemClicked(position: Int) {
    }
}
