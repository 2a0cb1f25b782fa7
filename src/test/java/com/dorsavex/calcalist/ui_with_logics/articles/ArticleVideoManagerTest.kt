/*
 * Builds an ArticleVideoManager around a plain activity, a layout that holds one ExoPlayer view,
 * and a listener that records only play taps. setupVideo is given the video address first, then
 * the play tap is sent. The test checks the player the view holds and the manager's played flag,
 * then checks that pausing stops playback.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

import android.app.Activity
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorsavex.calcalist.video.VideoListener
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArticleVideoManagerTest {

    @Test
    fun playTapPlaysTheInlineVideoAndPauseStopsIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = ConstraintLayout(activity)
        val playerView = SimpleExoPlayerView(activity)
        container.addView(playerView)
        activity.setContentView(container)
        // Set only by onPlayButtonTapped. The other callbacks do nothing, since no assertion reads
        // them.
        var isPlayTapReported = false
        val listener = object : VideoListener {
            override fun onFullScreenButtonTap(position: Int) {}
            override fun onCloseFullScreenButtonTap(position: Int) {}
            override fun onVideoTapped(videoUrl: String?, imageLink: String?, articleFullLink: String?, title: String?,
                                       articleId: String?, dcPath: String?, desktopChannelId: String?) {}
            override fun onVideoStartedPlaying() {}
            override fun onVideoPaused() {}
            override fun onVideoEndedPlaying(position: Int) {}
            override fun onPlayButtonTapped() { isPlayTapReported = true }
            override fun onPauseButtonTapped() {}
            override fun onReleaseExoPlayerCalled() {}
        }
        // The thumbnail and video addresses point at the local machine. Only player flags are
        // asserted, never loaded media.
        val manager = ArticleVideoManager(listener, "Title", "http://127.0.0.1:9/thumb.jpg", activity, ImageView(activity),
                container, playerView, false, null, "1", "/news", "8")

        manager.setupVideo("http://127.0.0.1:9/video.mp4")
        manager.onPlayBtnTap()

        // playWhenReady is ExoPlayer's flag for playing once media is ready, so it can be true
        // before anything has loaded.
        assertTrue(playerView.player!!.playWhenReady)
        assertTrue(manager.isVideoPlayed)
        assertTrue(isPlayTapReported)

        manager.pauseExoPlayer()
        // Pausing clears the flag on the same player instance that the view still holds.
        assertFalse(playerView.player!!.playWhenReady)
    }
}
