/*
 * Checks under Robolectric that VideoFullScreenActivity, started from the intent newIntent builds,
 * attaches a player to its player view that is set to play when ready and keeps the screen on, and
 * that the close button finishes the activity.
 */
package com.dorsavex.calcalist.video

import android.view.View
import android.view.WindowManager
import com.dorsavex.calcalist.R
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoFullScreenActivityTest {

    @Test
    fun playsTheUrlAtOnceAndCloseFinishes() {
        val intent = VideoFullScreenActivity.newIntent(RuntimeEnvironment.getApplication(), "http://127.0.0.1:9/v.mp4",
                null, null, false, "Video", "1", "/video", "8")
        // setup() runs the activity through create, start and resume, so the assertions see the
        // state it has once it is showing.
        val activity = Robolectric.buildActivity(VideoFullScreenActivity::class.java, intent).setup().get()

        // The `!!` fails the test with a NullPointerException if no player is attached to the view
        // after setup.
        val player = activity.findViewById<SimpleExoPlayerView>(R.id.video_full_screen_player).player!!
        // The URL is on the loopback address, so no media has to arrive: only the player's request
        // to play is checked, not playback.
        assertTrue(player.playWhenReady)
        assertTrue(shadowOf(activity.window).getFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON))

        // performClick runs the button's click listener directly, with no touch events.
        activity.findViewById<View>(R.id.video_full_screen_close_button).performClick()
        assertTrue(activity.isFinishing)
    }
}
