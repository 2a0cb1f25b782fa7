/*
 * Shows an article's video inside an ExoPlayerHelper-driven player, with the article image as a
 * thumbnail and an optional pre-roll ad. setupVideo builds the helper once, or again when
 * shouldCreateVideoPlayer is set, with this object registered as its player, ad and thumbnail
 * listener. The helper then calls back into the listener methods, which keep isVideoPlayed and
 * isVideoEnded current and pass play, pause, end and full-screen events on to the VideoListener.
 * The host must call setupVideo before the lifecycle methods (onStart to onDetach) do anything,
 * since each one is a no-op while exoPlayerHelper is null.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.squareup.picasso.Picasso
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.analytics.AnalyticsManager
import com.dorsavex.calcalist.shared_utils.UIUtil
import com.dorsavex.calcalist.shared_utils.setSizeWithRespectToDisplayWidth
import com.dorsavex.calcalist.video.VideoListener
import net.alexandroid.utils.exoplayerhelper.ExoAdListener
import net.alexandroid.utils.exoplayerhelper.ExoPlayerHelper
import net.alexandroid.utils.exoplayerhelper.ExoPlayerListener
import net.alexandroid.utils.exoplayerhelper.ExoThumbListener

/**
 * Holds the views and ad-targeting values for one article; context may be null, in which case
 * setupVideo only changes view visibility and placement and builds no player.
 */
class ArticleVideoManager(
    val videoListener: VideoListener,
    val articleTitle: String?,
    val imageUrl: String,
    val context: Context?,
    val imageView: ImageView,
    val exoPlayerContainer: ConstraintLayout?,
    val exoPlayerCurrentView: SimpleExoPlayerView?,
    val shouldShowPreroll: Boolean?,
    val linkForPreroll: String?,
    val articleId: String?,
    val dcPath: String?,
    val desktopChannelId: String?
): ExoPlayerListener, ExoAdListener, ExoThumbListener {
    companion object {
        private const val VIDEO_MODE_REGULAR = 0
        private const val VIDEO_MODE_FULL_SCREEN = 1
    }

    /**
     * Built lazily by setupVideo and set to null by onDetach, so the next setupVideo after a
     * detach builds a fresh helper.
     */
    var exoPlayerHelper: ExoPlayerHelper? = null
    var shouldCreateVideoPlayer: Boolean = false
    /**
     * Clearing this flag also clears isAnalyticsCoroutineCreated, so every pause, error or
     * lifecycle pause resets both together.
     */
    var isVideoPlayed: Boolean = false
        set(value) {
            field = value
            if (!value) {
                isAnalyticsCoroutineCreated = false
            }
        }
    private var isAnalyticsCoroutineCreated: Boolean = false

    private var exoPlayerView: SimpleExoPlayerView? = null
    /**
     * Only ever read in the shown code; it stays VIDEO_MODE_REGULAR unless changed elsewhere.
     */
    private var videoMode = VIDEO_MODE_REGULAR

    private var isVideoEnded: Boolean = false

    /**
     * Allows one automatic player rebuild per manager instance; nothing shown sets it back to
     * true.
     */
    private var shouldHandlePlayerError: Boolean = true

    fun setupVideo(videoUrl: String?) {
        if (videoMode == VIDEO_MODE_FULL_SCREEN) {
            imageView.visibility = View.VISIBLE
        } else {
            imageView.visibility = View.GONE
            // Moves a previously assigned exoPlayerView back into the container, removing the
            // default view and detaching it from any other parent first, because a View cannot be
            // added while it still has a parent.
            if (videoMode == VIDEO_MODE_REGULAR && exoPlayerView != null) {
                exoPlayerContainer?.removeView(exoPlayerCurrentView)
                val parent = exoPlayerView?.parent
                (parent as? ViewGroup)?.removeView(exoPlayerView)
                // Index 0 places the player first among the container's children, so later
                // children are drawn above it.
                exoPlayerContainer?.addView(exoPlayerView, 0)
                exoPlayerView?.overlayFrameLayout?.setOnTouchListener(null)
            }
        }

        if (context != null) {
            if (imageUrl.isNotEmpty()) Picasso.get().load(imageUrl).into(imageView)
            // Prefers the reassigned view; with none set, the view passed to the constructor is
            // used.
            val exoPlayerViewToUse = exoPlayerView ?: exoPlayerCurrentView
            // Skipping the rebuild when a helper exists keeps its current playback position and ad
            // state across repeated setupVideo calls.
            if (exoPlayerHelper == null || shouldCreateVideoPlayer) {
                val exoBuilder = ExoPlayerHelper.Builder(context, exoPlayerViewToUse)
                    .setUiControllersVisibility(true)
                    .setAutoPlayOn(false)
                    .setExoPlayerEventsListener(this)
                    .setExoAdEventsListener(this)
                    .setThumbImageViewEnabled(this)
                    .enableLiveStreamSupport()
                    .addProgressBarWithColor(
                        ContextCompat.getColor(
                            context.applicationContext,
                            R.color.red600
                        )
                    )
                    .setFullScreenBtnVisible()
                    .setMuteBtnVisible()

                if (!videoUrl.isNullOrEmpty()) {
                    exoBuilder.setVideoUrls(videoUrl)
                }

                // A null flag counts as false, so no ad tag is set.
                if (shouldShowPreroll != null && shouldShowPreroll) {
                    // The four %s slots are filled in order by link, article id, dcPath and
                    // channel id; a null argument is written as the text "null".
                    val preRollVideoAdTagUrl = String.format(
                            "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/6870/network.video/video.calcalist/app/video.calcalist.vast&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&url=[referrer_url]&description_url=%s&cust_params=article_id=%s&dcPath=%s&DesktopChannelId=%s&correlator=[timestamp]",
                            linkForPreroll,
                            articleId,
                            dcPath,
                            desktopChannelId
                    )
                    exoBuilder.setTagUrl(preRollVideoAdTagUrl)
                }

                // Sent each time a helper is built, not when playback actually starts.
                AnalyticsManager.sendEvent("video", "start", "")

                exoPlayerHelper = exoBuilder.create()
            }

            // 16:9 aspect ratio relative to the display width
            exoPlayerViewToUse?.setSizeWithRespectToDisplayWidth(
                context.applicationContext,
                0F,
                0.5625F
            )
            exoPlayerViewToUse?.visibility = View.VISIBLE
        }
    }

    fun pauseExoPlayer() {
        isVideoPlayed = false
        exoPlayerHelper?.playerPause()
    }

    /**
     * Seeks within window 0 only, which fits the single URL given to the builder.
     */
    fun seekToExoPlayerPosition(position: Long) {
        exoPlayerHelper?.seekTo(0, position)
    }

    fun onStart() {
        exoPlayerHelper?.onActivityStart()
    }

    fun onResume() {
        exoPlayerHelper?.onActivityResume()
    }

    fun onPause() {
        isVideoPlayed = false
        exoPlayerHelper?.onActivityPause()
    }

    fun onStop() {
        exoPlayerHelper?.onActivityStop()
    }

    /**
     * Removing the ad listener before dropping the reference keeps the helper from calling back
     * into this manager after it is gone.
     */
    fun onDetach() {
        exoPlayerHelper?.onActivityDestroy()
        exoPlayerHelper?.setExoAdListener(null)
        exoPlayerHelper = null
    }

    override fun releaseExoPlayerCalled() {}

    override fun createExoPlayerCalled(isToPrepare: Boolean) {}

    /**
     * On the first error, the player is released and created again with preparation on; later
     * errors are ignored, which prevents an endless rebuild loop.
     */
    override fun onPlayerError(errorString: String?) {
        if (shouldHandlePlayerError) {
            shouldHandlePlayerError = false
            isVideoPlayed = false
            exoPlayerHelper?.releasePlayer()
            exoPlayerHelper?.createPlayer(true)
        }
    }

    override fun onPlayerBuffering(currentWindowIndex: Int) {}

    override fun onPlayerPaused(currentWindowIndex: Int) {
        isVideoPlayed = false
        videoListener.onVideoPaused()
    }

    override fun onPlayerPlaying(currentWindowIndex: Int) {
        isVideoPlayed = true
        videoListener.onVideoStartedPlaying()
    }

    override fun onPlayerStateIdle(currentWindowIndex: Int) {}

    override fun onTracksChanged(
        currentWindowIndex: Int,
        nextWindowIndex: Int,
        isPlayBackStateReady: Boolean
    ) {
    }

    override fun onLoadingStatusChanged(
        isLoading: Boolean,
        bufferedPosition: Long,
        bufferedPercentage: Int
    ) {
    }

    override fun onVideoResumeDataLoaded(window: Int, position: Long, isResumeWhenReady: Boolean) {
    }

    override fun onMuteStateChanged(isMuted: Boolean) {}

    /**
     * Returning false leaves the pause itself to the helper; only the flag and listener are
     * updated here.
     */
    override fun onPauseBtnTap(): Boolean {
        isVideoPlayed = false
        videoListener.onPauseButtonTapped()
        return false
    }

    /**
     * Always reports regular mode, whatever mode the player is showing.
     */
    override fun onFullScreenBtnTap() {
        videoListener.onFullScreenButtonTap(VIDEO_MODE_REGULAR)
    }

    override fun onPlayerStateEnded(currentWindowIndex: Int) {
        isVideoEnded = true
        videoListener.onVideoEndedPlaying(VIDEO_MODE_REGULAR)
    }

    override fun onAdPlay() {}

    override fun onAdResume() {}

    override fun onAdClicked() {}

    override fun onAdError() {}

    override fun onAdTapped() {}

    override fun onAdPause() {}

    override fun onAdEnded() {}

    override fun onBuffering() {}

    /**
     * Prepares before playing so a player that was released, or never prepared (auto-play is off),
     * can start; returning true signals that the tap was handled here.
     */
    override fun onPlayBtnTap(): Boolean {
        isVideoPlayed = true
        isVideoEnded = false
        exoPlayerHelper?.preparePlayer()
        exoPlayerHelper?.playerPlay()
        videoListener.onPlayButtonTapped()
        return true
    }

    override fun onVideoTapped() {}

    /**
     * Scales the thumbnail to the device width at 16:9; for example, a width of 1080 gives a
     * height of 1080 × 9 / 16 = 607.5, which truncates to 607.
     */
    override fun onThumbImageViewReady(imageView: ImageView) {
        if (imageUrl.isNotEmpty()) {
            val width = UIUtil.getDeviceWidth(context?.applicationContext)
            Picasso.get()
                .load(imageUrl)
                .resize(width, (width * 9F / 16).toInt())
                .centerCrop()
                .into(imageView)
        }
    }
}
