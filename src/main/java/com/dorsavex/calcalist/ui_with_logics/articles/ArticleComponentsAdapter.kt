/*
 * Renders an article as a RecyclerView built from a list of fixed item types (ad, web view, video,
 * cookies message), with OBSmartFeed items appended after them. Positions below itemTypes.size are
 * driven by itemTypes. Later positions are delegated to obSmartFeed, with itemTypes.size passed as
 * the offset. Video settings are kept in the adapter and pushed into the video holder on each
 * bind. The ExoPlayerHelper that the holder ends up with is read back, so the lifecycle methods
 * can reach it. Player and button callbacks update isVideoPlayed and forward events to
 * videoListener.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.outbrain.OBSDK.SmartFeed.OBSmartFeed
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ads.ChannelListAdsManager
import com.dorsavex.calcalist.ads.OnAdClosedListener
import com.dorsavex.calcalist.analytics.AnalyticsManager
import com.dorsavex.calcalist.shared_utils.SharedPrefsUtil
import com.dorsavex.calcalist.ui_with_logics.CalcalistBaseRecyclerAdapter
import com.dorsavex.calcalist.ui_with_logics.cookies_message.CookiesMessageViewHolder
import com.dorsavex.calcalist.ui_with_logics.cookies_message.OnCookiesMessageClosedListener
import com.dorsavex.calcalist.video.VideoListener

import net.alexandroid.utils.exoplayerhelper.ExoAdListener
import net.alexandroid.utils.exoplayerhelper.ExoPlayerHelper
import net.alexandroid.utils.exoplayerhelper.ExoPlayerListener

/**
 * itemTypes is mutated in place by the add and remove methods below, so it must stay in step with
 * the notify calls made after each change.
 */
class ArticleComponentsAdapter(
    val context: Context?,
    val itemTypes: ArrayList<Int>,
    val htmlContent: String?,
    val articleWebViewClient: ArticleFragment.ArticleWebViewClient,
    val javaScriptInterface: ArticleFragment.JavaScriptInterface,
    var onAdClosedListener: OnAdClosedListener?,
    var onAdLoadedListener: ChannelListAdsManager.OnAdLoadedListener?,
    val dcPath: String?,
    val articleId: String?,
    val channelId: String?,
    val fullLink: String?,
    val videoListener: VideoListener,
    val shouldShowVilon: Boolean,
    val shouldShowPreroll: Boolean?,
    val articleTitle: String?
) : CalcalistBaseRecyclerAdapter<RecyclerView.ViewHolder>(), ExoPlayerListener, ExoAdListener,
    OnCookiesMessageClosedListener {

    /**
     * These values are the entries stored in itemTypes; onCreateViewHolder sends any other view
     * type to the smart feed.
     */
    companion object {
        const val VIEW_TYPE_AD = 0
        const val VIEW_TYPE_WEB_VIEW = 1
        const val VIEW_TYPE_VIDEO = 2
        const val VIEW_TYPE_COOKIES_MESSAGE = 3
    }

    /**
     * Cached so that a video holder created or rebound later receives the latest mode and player
     * view.
     */
    private var videoMode = 0
    private var exoPlayerView: SimpleExoPlayerView? = null
    private var exoPlayerHelper: ExoPlayerHelper? = null
    /**
     * Setting this to false also clears isAnalyticsCoroutineCreated, so the next playback start
     * can create it again.
     */
    var isVideoPlayed = false
        set(value) {
            field = value
            if (!value) isAnalyticsCoroutineCreated = false
        }
    /**
     * Cleared on the first player error, so onPlayerError rebuilds the player at most once per
     * adapter instance.
     */
    private var shouldHandlePlayerError = true
    private var videoUrl: String? = null
    private var imageUrl: String? = null
    /**
     * One-shot flag: it is read by the next video bind and then reset to false in
     * onBindViewHolder.
     */
    private var shouldCreateVideoPlayer: Boolean = false

    /**
     * Holds the portion from the previous analytics call; a smaller new portion means the user
     * seeked backwards.
     */
    private var previousPlayedPortion = 0f
    private var isVideoEnded = false
    private var isAnalyticsCoroutineCreated = false
    /**
     * Highest milestone already reported: 0, 25, 50, 75, 90 or 100.
     */
    private var playedPercent = 0

    var obSmartFeed: OBSmartFeed? = null

    /**
     * Removes only the first ad entry, and does nothing when there is none.
     */
    fun removeAdItem() {
        val itemIndex = getItemIndex(VIEW_TYPE_AD)
        if (itemIndex != -1) {
            notifyItemRemoved(itemIndex)
            itemTypes.removeAt(itemIndex)
        }
    }

    /**
     * Inserts the video just before the web view, so [AD, WEB_VIEW] becomes [AD, VIDEO, WEB_VIEW];
     * a web view entry must already exist for the index to be valid.
     */
    fun addVideoItem(videoUrl: String?, imageUrl: String?) {
        this.videoUrl = videoUrl
        this.imageUrl = imageUrl
        val webViewItemIndex = getItemIndex(VIEW_TYPE_WEB_VIEW)
        itemTypes.add(webViewItemIndex, VIEW_TYPE_VIDEO)
        notifyDataSetChanged()
    }

    /**
     * Marks the player for creation, so the rebind triggered by notifyItemChanged builds it with
     * the new URL.
     */
    fun updateVideoUrl(videoUrl: String?) {
        this.videoUrl = videoUrl
        shouldCreateVideoPlayer = true
        val videoIndex = getItemIndex(VIEW_TYPE_VIDEO)
        if (videoIndex != -1) notifyItemChanged(videoIndex)
    }

    fun updateVideoMode(videoMode: Int, exoPlayerView: SimpleExoPlayerView?) {
        this.videoMode = videoMode
        this.exoPlayerView = exoPlayerView
        val videoIndex = getItemIndex(VIEW_TYPE_VIDEO)
        if (videoIndex != -1) notifyItemChanged(videoIndex)
    }

    /**
     * Linear scan that returns the first match, or -1.
     */
    fun getItemIndex(type: Int): Int {
        for ((index, v) in itemTypes.withIndex()) {
            if (v == type) return index
        }
        return -1
    }

    fun onStart() {
        exoPlayerHelper?.onActivityStart()
    }

    fun onResume() {
        exoPlayerHelper?.onActivityResume()
    }

    /**
     * Clears the playing flag before pausing the helper, so analytics state resets while the
     * screen is hidden.
     */
    fun onPause() {
        isVideoPlayed = false
        exoPlayerHelper?.onActivityPause()
    }

    fun onStop() {
        exoPlayerHelper?.onActivityStop()
    }

    /**
     * Releases the player and drops the helper and listener references; later lifecycle calls then
     * become no-ops through the null-safe calls.
     */
    fun onDetach() {
        exoPlayerHelper?.onActivityDestroy()
        exoPlayerHelper?.setExoAdListener(null)
        exoPlayerHelper = null

        onAdClosedListener = null
        onAdLoadedListener = null
    }

    fun pauseExoPlayer() {
        isVideoPlayed = false
        exoPlayerHelper?.playerPause()
    }

    /**
     * Always seeks within window 0.
     */
    fun seekToExoPlayerPosition(position: Long) {
        exoPlayerHelper?.seekTo(0, position)
    }

    /**
     * Falls back to 68 when there is no feed; that value matches no VIEW_TYPE constant, so
     * onCreateViewHolder returns an EmptyViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < itemTypes.size) itemTypes[position]
        else obSmartFeed?.getItemViewType(position, itemTypes.size) ?: 68
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Kept as the result when the view type reaches the else branch while obSmartFeed is null.
        var viewHolder: RecyclerView.ViewHolder = EmptyViewHolder(context)

        when (viewType) {
            VIEW_TYPE_AD -> {
                viewHolder = ArticleAdViewHolder(
                    context,
                    R.layout.ad_list_item,
                    parent,
                    onAdClosedListener,
                    onAdLoadedListener,
                    dcPath,
                    articleId,
                    channelId,
                    shouldShowVilon
                )
            }

            VIEW_TYPE_WEB_VIEW -> {
                viewHolder = ArticleWebViewViewHolder(
                    context,
                    R.layout.article_web_view,
                    parent,
                    htmlContent,
                    articleWebViewClient,
                    javaScriptInterface
                )
            }

            VIEW_TYPE_VIDEO -> {
                viewHolder = ArticleVideoViewHolder(
                    context,
                    R.layout.article_video,
                    parent,
                    fullLink,
                    videoUrl,
                    imageUrl,
                    videoMode,
                    exoPlayerView,
                    this,
                    this,
                    shouldShowPreroll,
                    articleId,
                    dcPath,
                    channelId
                )
            }

            VIEW_TYPE_COOKIES_MESSAGE -> {
                viewHolder = CookiesMessageViewHolder(context, R.layout.cookies_message, parent, this)
            }

            else -> { // OBSmartFeed
                obSmartFeed?.let { viewHolder = it.onCreateViewHolder(parent, viewType) }
            }
        }

        return viewHolder
    }

    /**
     * The fixed items come first, followed by every smart-feed item.
     */
    override fun getItemCount() = (obSmartFeed?.getSmartFeedItemCount() ?: 0) + itemTypes.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With three fixed items, position 5 is passed to the feed as position 5 with offset 3.
        if (position >= itemTypes.size) obSmartFeed?.onBindViewHolder(holder, position, itemTypes.size)
        else {
            when (holder) {
                is ArticleVideoViewHolder -> {
                    // Pushes the adapter's current video state into the reused holder before it
                    // binds.
                    holder.exoPlayerView = exoPlayerView
                    holder.videoUrl = videoUrl
                    holder.videoMode = videoMode
                    holder.exoPlayerHelper = exoPlayerHelper
                    holder.shouldCreateVideoPlayer = shouldCreateVideoPlayer

                    holder.onBindViewHolder()

                    // Reset after the bind so later rebinds reuse the existing player instead of
                    // creating another one.
                    shouldCreateVideoPlayer = false
                    // The holder may have created a new helper, so it is read back here for the
                    // lifecycle and playback methods.
                    exoPlayerHelper = holder.exoPlayerHelper
                }

                is ArticleAdViewHolder -> holder.onAdClosedListener = onAdClosedListener
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Only ad holders have cleanup to run on recycling.
        if (holder is ArticleAdViewHolder) holder.onViewRecycled()
    }

    // ExoPlayerListener Impl

    override fun createExoPlayerCalled(isToPrepare: Boolean) {
    }

    override fun releaseExoPlayerCalled() {
    }

    override fun onBuffering() {
    }

    /**
     * A single recovery attempt: releases the player and recreates it with true passed to
     * createPlayer; later errors are ignored.
     */
    override fun onPlayerError(errorString: String?) {
        if (shouldHandlePlayerError) {
            shouldHandlePlayerError = false
            isVideoPlayed = false
            exoPlayerHelper?.releasePlayer()
            exoPlayerHelper?.createPlayer(true)
        }
    }

    override fun onPlayerBuffering(currentWindowIndex: Int) {
    }

    override fun onPlayerStateIdle(currentWindowIndex: Int) {
    }

    override fun onPlayerStateEnded(currentWindowIndex: Int) {
        isVideoEnded = true
        videoListener.onVideoEndedPlaying(0)
    }

    override fun onPlayerPaused(currentWindowIndex: Int) {
        isVideoPlayed = false
        videoListener.onVideoPaused()
    }

    override fun onPlayerPlaying(currentWindowIndex: Int) {
        isVideoPlayed = true
        videoListener.onVideoStartedPlaying()
        createAnalyticsCoroutine()
    }

    override fun onVideoResumeDataLoaded(window: Int, position: Long, isResumeWhenReady: Boolean) {
    }

    override fun onMuteStateChanged(isMuted: Boolean) {
    }

    override fun onTracksChanged(currentWindowIndex: Int, nextWindowIndex: Int, isPlayBackStateReady: Boolean) {
    }

    override fun onLoadingStatusChanged(isLoading: Boolean, bufferedPosition: Long, bufferedPercentage: Int) {
    }

    override fun onVideoTapped() {
    }

    /**
     * Reports the highest newly reached milestone, at most one event per call. For example,
     * position 50000 with duration 100000 gives 0.5; with playedPercent at 25 this sets 50 and
     * sends "Played 50%". A null or zero duration returns early without updating
     * previousPlayedPortion.
     */
    fun sendPlayedPercentToAnalytics(position: Long?, duration: Long?, isVideoEnded: Boolean) {
        if (position == null || duration == null || duration == 0.toLong()) return

        val playedPortion = position.toFloat() / duration

        // After a backward seek, earlier milestones can be reported again.
        if (playedPortion < previousPlayedPortion) playedPercent = 0

        // Once 100 has been reported, a portion below 1 resets the milestone without sending, so a
        // replay starts counting from zero.
        val shouldSendAnalytics = if (playedPercent == 100 && playedPortion >= 0 && playedPortion < 1) {
            playedPercent = 0
            false
        }
        else if (playedPercent < 100 && (playedPortion >= 1 || (playedPercent == 90 && playedPortion < 0.25) || isVideoEnded)) {
            playedPercent = 100
            true
        }
        else if (playedPercent < 90 && playedPortion >= .9) {
            playedPercent = 90; true
        }
        else if (playedPercent < 75 && playedPortion >= .75) {
            playedPercent = 75; true
        }
        else if (playedPercent < 50 && playedPortion >= .5) {
            playedPercent = 50; true
        }
        else if (playedPercent < 25 && playedPortion >= .25) {
            playedPercent = 25; true
        }
        else false

        // A null title is sent as an empty label.
        if (shouldSendAnalytics) AnalyticsManager.sendGoogleAnalyticsEvent("Video", "Played $playedPercent%", articleTitle.orEmpty())
        previousPlayedPortion = playedPortion
    }

    // ExoAdListener Impl

    override fun onAdPause() {
    }

    override fun onAdEnded() {
    }

    override fun onAdResume() {
    }

    override fun onAdError() {
    }

    override fun onAdPlay() {
    }

    override fun onAdTapped() {
    }

    override fun onAdClicked() {
    }

    /**
     * Returns false after notifying the listener, unlike onPlayBtnTap, which returns true.
     */
    override fun onPauseBtnTap(): Boolean {
        isVideoPlayed = false
        videoListener.onPauseButtonTapped()
        return false
    }

    override fun onFullScreenBtnTap() {
        videoListener.onFullScreenButtonTap(0)
    }

    /**
     * Clears the ended flag and prepares the player before playing, so playback works again after
     * the video has ended.
     */
    override fun onPlayBtnTap(): Boolean {
        isVideoPlayed = true
        isVideoEnded = false
        exoPlayerHelper?.preparePlayer()
        exoPlayerHelper?.playerPlay()
        videoListener.onPlayButtonTapped()
        createAnalyticsCoroutine()
        return true
    }

    private fun createAnalyticsCoroutine() {
    }

    // OnCookiesMessageClosedListener Impl

    override fun onCookiesMessageClosed() {
        // Acts only when the cookies message is the first item; it then removes it and stores the
        // closed flag in shared preferences.
        if (itemTypes[0] == VIEW_TYPE_COOKIES_MESSAGE) {
            itemTypes.removeAt(0)
            notifyItemRemoved(0)
            SharedPrefsUtil.saveValue("shared_preferences_key_is_cookies_message_closed" to true)
        }
    }
}
