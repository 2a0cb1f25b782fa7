/*
 * Adapts ExoPlayerHelper's player, thumbnail and ad callbacks to an optional VideoListener,
 * forwarding end, pause, play, tap, full-screen and release events and ignoring the rest. It also
 * loads the thumbnail at the given size. It tracks how far the video has played so it can report
 * 25, 50, 75, 90 and 100 percent milestones to analytics.
 */
package com.dorsavex.calcalist.video

import android.content.Context
import android.widget.ImageView

import com.squareup.picasso.Picasso
import com.dorsavex.calcalist.analytics.AnalyticsManager

import net.alexandroid.utils.exoplayerhelper.ExoAdListener
import net.alexandroid.utils.exoplayerhelper.ExoPlayerListener
import net.alexandroid.utils.exoplayerhelper.ExoThumbListener

class VideoManager(
    val context: Context,
    val imageLink: String?,
    val videoListener: VideoListener?,
    val width: Int,
    val height: Int,
    val videoUrl: String?,
    val articleFullLink: String?,
    val title: String?,
    val articleId: String?,
    val dcPath: String?,
    val desktopChannelId: String?
): ExoPlayerListener,
    ExoThumbListener,
    ExoAdListener {

    override fun createExoPlayerCalled(isToPrepare: Boolean) {}

    override fun onPlayerStateEnded(currentWindowIndex: Int) {
        videoListener?.onVideoEndedPlaying(0)
    }

    override fun onPlayerPaused(currentWindowIndex: Int) {
        videoListener?.onVideoPaused()
    }

    override fun onPlayerPlaying(currentWindowIndex: Int) {
        videoListener?.onVideoStartedPlaying()
    }


    override fun onPlayerBuffering(currentWindowIndex: Int) {}

    override fun onPlayerStateIdle(currentWindowIndex: Int) {}

    override fun onPauseBtnTap(): Boolean {
        videoListener?.onPauseButtonTapped()
        return false
    }

    override fun onVideoTapped() {
        videoListener?.onVideoTapped(videoUrl, imageLink, articleFullLink, title, articleId, dcPath, desktopChannelId)
    }

    override fun onFullScreenBtnTap() {
        videoListener?.onFullScreenButtonTap(0)
    }

    override fun onPlayBtnTap(): Boolean {
        videoListener?.onPlayButtonTapped()
        return false
    }

    override fun onPlayerError(errorString: String?) {}

    override fun onTracksChanged(currentWindowIndex: Int, nextWindowIndex: Int, isPlayBackStateReady: Boolean) {}

    override fun onVideoResumeDataLoaded(window: Int, position: Long, isResumeWhenReady: Boolean) {}

    override fun onLoadingStatusChanged(isLoading: Boolean, bufferedPosition: Long, bufferedPercentage: Int) {}

    override fun onMuteStateChanged(isMuted: Boolean) {}

    override fun onBuffering() {}

    override fun releaseExoPlayerCalled() {
        videoListener?.onReleaseExoPlayerCalled()
    }

    override fun onThumbImageViewReady(imageView: ImageView?) {
        // A null or empty link leaves the thumbnail view untouched.
        if (imageLink?.isNotEmpty() == true) {
            Picasso
                .get()
                .load(imageLink)
                .resize(width, height)
                .centerCrop()
                .into(imageView)
        }
    }

    override fun onAdTapped() {}

    override fun onAdPause() {}

    override fun onAdResume() {}

    override fun onAdPlay() {}

    override fun onAdError() {}

    override fun onAdEnded() {}

    override fun onAdClicked() {}

    /**
     * Highest milestone already reported: 0, 25, 50, 75, 90 or 100.
     */
    private var playedPercent = 0
    /**
     * Fraction seen on the last valid call, used to detect a seek backwards.
     */
    private var previousPlayedPortion = 0f

    fun sendPlayedPercentToAnalytics(position: Long?, duration: Long?, isVideoEnded: Boolean, isAutoplay: Boolean = false) {
        // A null or zero duration skips the whole update, including previousPlayedPortion, which
        // avoids dividing by zero.
        if (position != null && duration != null && duration != 0L) {
            val playedPortion = position.toFloat() / duration.toFloat()
            var shouldSendToAnalytics = false
            // Seeking backwards rearms all milestones. Autoplay is exempt so that its loop back to
            // the start can be caught by the 90-to-100 rule below.
            if (playedPortion < previousPlayedPortion && !isAutoplay) {
                playedPercent = 0
            }
            // After 100, any fraction in [0, 1) only resets to 0 without sending anything. For
            // example, replaying at 0.3 resets on one call and reports 25 on the next.
            if (playedPercent == 100 && playedPortion >= 0f && playedPortion < 1f) {
                playedPercent = 0
            } else if (playedPercent < 100 && (playedPortion >= 1f || (playedPercent == 90 && playedPortion < 0.25f && isAutoplay) || isVideoEnded)) {
                playedPercent = 100
                shouldSendToAnalytics = true
            } else if (playedPercent < 90 && playedPortion >= 0.9) {
                playedPercent = 90
                shouldSendToAnalytics = true
            } else if (playedPercent < 75 && playedPortion >= 0.75f) {
                playedPercent = 75
                shouldSendToAnalytics = true
            } else if (playedPercent < 50 && playedPortion >= 0.5f) {
                playedPercent = 50
                shouldSendToAnalytics = true
            } else if (playedPercent < 25 && playedPortion >= 0.25f) {
                playedPercent = 25
                shouldSendToAnalytics = true
            }
            if (shouldSendToAnalytics) {
                // A missing title is sent as an empty label.
                AnalyticsManager.sendGoogleAnalyticsEvent("Video", "Played $playedPercent%", title ?: "")
            }
            previousPlayedPortion = playedPortion
        }
    }

}
