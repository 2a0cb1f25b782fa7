/*
 * Plays one video full screen from values passed in the launching intent, building a VideoManager
 * and handing it to an ExoPlayerHelper as the player, ad and thumbnail listener. VideoManager
 * turns player and button events into the VideoListener callbacks below. Those callbacks keep the
 * screen awake while playing and track whether the user paused or the video ended. Lifecycle
 * callbacks are passed on to the helper and the page tracker. createExoPlayerHelper runs in
 * onCreate, before onStart and onResume, which use the lateinit helper.
 */
package com.dorsavex.calcalist.video

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.welredor.android.PageTracker
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.Constants
import com.dorsavex.calcalist.shared_utils.IdxData
import com.dorsavex.calcalist.shared_utils.IdxUtil
import com.dorsavex.calcalist.shared_utils.UIUtil
import com.dorsavex.calcalist.ui_with_logics.CalcalistBaseActivity

import net.alexandroid.utils.exoplayerhelper.ExoPlayerHelper

class VideoFullScreenActivity: CalcalistBaseActivity(),
    VideoListener {

    companion object {
        const val EXTRA_VIDEO_URL = "EXTRA_VIDEO_URL"
        const val EXTRA_IMAGE_URL = "EXTRA_IMAGE_URL"
        const val EXTRA_ARTICLE_FULL_LINK = "EXTRA_ARTICLE_FULL_LINK"
        const val EXTRA_SHOULD_SHOW_PREROLL = "EXTRA_SHOULD_SHOW_PREROLL"
        const val EXTRA_TITLE = "EXTRA_TITLE"
        const val EXTRA_ARTICLE_ID = "EXTRA_ARTICLE_ID"
        const val EXTRA_DC_PATH = "EXTRA_DC_PATH"
        const val EXTRA_DESKTOP_CHANNEL_ID = "EXTRA_DESKTOP_CHANNEL_ID"
        /**
         * Packs every argument under its matching EXTRA_ key. A null shouldShowPreroll stores no
         * usable value, so createExoPlayerHelper falls back to its default of true.
         */
        fun newIntent(
            context: Context?,
            videoUrl: String?,
            imageLink: String?,
            articleFullLink: String?,
            shouldShowPreroll: Boolean?,
            title: String?,
            articleId: String?,
            dcPath: String?,
            desktopChannelId: String?
        ): Intent {
            val intent = Intent(context, VideoFullScreenActivity::class.java)
            intent.putExtra(EXTRA_VIDEO_URL, videoUrl)
            intent.putExtra(EXTRA_IMAGE_URL, imageLink)
            intent.putExtra(EXTRA_ARTICLE_FULL_LINK, articleFullLink)
            intent.putExtra(EXTRA_SHOULD_SHOW_PREROLL, shouldShowPreroll)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_ARTICLE_ID, articleId)
            intent.putExtra(EXTRA_DC_PATH, dcPath)
            intent.putExtra(EXTRA_DESKTOP_CHANNEL_ID, desktopChannelId)
            return intent
        }
    }

    private lateinit var videoManager: VideoManager
    private var pageTracker: PageTracker? = null
    lateinit var exoPlayerHelper: ExoPlayerHelper
    /**
     * Set when playback reaches the end and cleared on a new start or a play tap. onResume,
     * onPlayButtonTapped and onReleaseExoPlayerCalled check it so a finished video is not treated
     * as running.
     */
    var isVideoEnded = false
    /**
     * True only after the pause button and cleared by the play button, so onResume does not mark a
     * user-paused video as playing again.
     */
    private var isPlayerPausedByUser = false
    /**
     * Any write of false also resets isAnalyticsCoroutineCreated, so the next start of playback
     * begins with that flag cleared.
     */
    private var isPlayerPlaying = false
        set(value) {
            field = value
            if (!value) {
                isAnalyticsCoroutineCreated = false
            }
        }
    private var isAnalyticsCoroutineCreated = false

    override fun hasActionBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_full_screen)
        createExoPlayerHelper()

        findViewById<ImageView>(R.id.video_full_screen_close_button)
            .setOnClickListener {
                finish()
            }

        // Keeps the display awake from creation; the pause, end and onPause paths clear the flag
        // again.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun createExoPlayerHelper() {
        val width = UIUtil.getDeviceWidth(applicationContext)
        // 16:9 player height
        val height = (width * Constants.VIDEO_RATIO).toInt()
        val videoUrl = intent.getStringExtra(EXTRA_VIDEO_URL)
        val imageLink = intent.getStringExtra(EXTRA_IMAGE_URL)
        val articleFullLink = intent.getStringExtra(EXTRA_ARTICLE_FULL_LINK)
        // Preroll is on unless the launcher explicitly passed false.
        val shouldShowPreroll = intent.getBooleanExtra(EXTRA_SHOULD_SHOW_PREROLL, true)
        val title = intent.getStringExtra(EXTRA_TITLE)
        val articleId = intent.getStringExtra(EXTRA_ARTICLE_ID)
        val dcPath = intent.getStringExtra(EXTRA_DC_PATH)
        val desktopChannelId = intent.getStringExtra(EXTRA_DESKTOP_CHANNEL_ID)
        // The activity is passed twice, once as the Context and once as the VideoListener that
        // receives the manager's forwarded events.
        videoManager = VideoManager(
            this,
            imageLink,
            this,
            width,
            height,
            videoUrl,
            articleFullLink,
            title,
            articleId,
            dcPath,
            desktopChannelId
        )
        // The category here is filled from the desktop channel id extra, not from EXTRA_DC_PATH.
        val idxData = IdxData(
            title = title,
            url = videoUrl,
            category = desktopChannelId
        )
        // Kept nullable, and every use goes through a safe call, so the lifecycle methods tolerate
        // a missing tracker.
        pageTracker = IdxUtil.createPageTracker(idxData)
        // videoManager is registered as the player event listener, the ad event listener and the
        // thumbnail provider at once.
        val exoPlayerHelperBuilder = ExoPlayerHelper.Builder(this, findViewById<SimpleExoPlayerView>(R.id.video_full_screen_player))
            .setVideoUrls(videoUrl)
            .setExoPlayerEventsListener(videoManager)
            .setExoAdEventsListener(videoManager)
            .setThumbImageViewEnabled(videoManager)
            .addProgressBarWithColor(ContextCompat.getColor(applicationContext, R.color.red600))
            .setMuteBtnVisible()
        // The ad tag is added only when preroll is wanted; otherwise the builder has no tag URL.
        if (shouldShowPreroll) {
            // Each custom parameter value is encoded, and then the joined key=value string is
            // encoded again so it travels as a single query value. The bracketed placeholders are
            // left as literal text.
            val tagUrl =
                "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/6870/network.video/video.calcalist/app/video.calcalist.vast&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&url=[referrer_url]&description_url=${Uri.encode(articleFullLink)}&cust_params=${Uri.encode("article_id=${Uri.encode(articleId)}&dcPath=${Uri.encode(dcPath)}&DesktopChannelId=${Uri.encode(desktopChannelId)}")}&correlator=[timestamp]"
            exoPlayerHelperBuilder.setTagUrl(tagUrl)
        }
        // Playback starts right after preparation, so the playing flag and analytics hook are set
        // here rather than waiting for onVideoStartedPlaying.
        exoPlayerHelper = exoPlayerHelperBuilder.createAndPrepare()
        exoPlayerHelper.playerPlay()
        isPlayerPlaying = true
        createAnalyticsCoroutine()
    }

    /**
     * Also fires on a replay, so it clears the ended state before marking playback as running.
     */
    override fun onVideoStartedPlaying() {
        isVideoEnded = false
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        isPlayerPlaying = true
        createAnalyticsCoroutine()
    }

    override fun onResume() {
        super.onResume()
        exoPlayerHelper.onActivityResume()
        // After returning to the foreground, playback is counted as running only if the user did
        // not pause it and it has not finished.
        if (!isPlayerPausedByUser && !isVideoEnded) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            isPlayerPlaying = true
            createAnalyticsCoroutine()
        }
        pageTracker?.resume()
    }

    override fun onStart() {
        super.onStart()
        exoPlayerHelper.onActivityStart()
    }

    override fun onFullScreenButtonTap(position: Int) {}

    override fun onCloseFullScreenButtonTap(position: Int) {}

    override fun onVideoTapped(
        videoUrl: String?,
        imageLink: String?,
        articleFullLink: String?,
        title: String?,
        articleId: String?,
        dcPath: String?,
        desktopChannelId: String?
    ) {}

    /**
     * The helper pauses first, then the awake flag and playing state are cleared before the base
     * class runs.
     */
    override fun onPause() {
        exoPlayerHelper.onActivityPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        isPlayerPlaying = false
        pageTracker?.pause()
        super.onPause()
    }

    override fun onStop() {
        exoPlayerHelper.onActivityStop()
        super.onStop()
    }

    /**
     * The player is released before the helper's destroy hook and the tracker is closed, all
     * before super.onDestroy.
     */
    override fun onDestroy() {
        exoPlayerHelper.releasePlayer()
        exoPlayerHelper.onActivityDestroy()
        pageTracker?.close()
        super.onDestroy()
    }

    override fun onVideoPaused() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        isPlayerPlaying = false
    }

    /**
     * The position argument is ignored here, and the video manager always passes 0.
     */
    override fun onVideoEndedPlaying(position: Int) {
        isVideoEnded = true
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * On a finished video, seeking to window 0 at position 0 and playing restarts it from the
     * beginning. Otherwise the helper already resumes on its own, and only the local state is
     * updated.
     */
    override fun onPlayButtonTapped() {
        if (isVideoEnded) {
            isVideoEnded = false
            exoPlayerHelper.seekTo(0, 0)
            exoPlayerHelper.playerPlay()
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        isPlayerPlaying = true
        isPlayerPausedByUser = false
        createAnalyticsCoroutine()
    }

    override fun onPauseButtonTapped() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        isPlayerPlaying = false
        isPlayerPausedByUser = true
    }

    /**
     * When the helper releases the player after the video has ended, playback is left paused.
     */
    override fun onReleaseExoPlayerCalled() {
        if (isVideoEnded) {
            exoPlayerHelper.playerPause()
        }
    }

    private fun createAnalyticsCoroutine() {}

}
