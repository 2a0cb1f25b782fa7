/*
 * Drives AudioService directly under Robolectric: a created service gets a player through
 * createAudioPlayer, play() starts it, and the foreground notification is read back through the
 * service's shadow. One test checks the three transport actions, their intents, and the title swap
 * pause() causes. The other checks that unbinding leaves playback running and that only destroying
 * the service stops it.
 */
package com.dorsavex.calcalist.audio

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AudioServiceTest {

    @Test
    fun foregroundNotificationCarriesTheTransportActionsAndFollowsPause() {
        val service = Robolectric.buildService(AudioService::class.java).create().get()
        // The listener's callbacks are empty because neither test waits for loading to complete or
        // playback to end.
        service.createAudioPlayer("http://127.0.0.1:9/episode.mp3", "Episode", "Host", "1", "5357", "Category",
                object : AudioEventListener {
                    override fun onPlaybackEnded() {}
                    override fun onLoadingCompleted() {}
                })
        service.play()
        assertTrue(service.isPlaying())

        val notification = shadowOf(service).lastForegroundNotification
        // The list comparison fixes Rewind, Pause and Fast Forward at positions 0 to 2. The later
        // check of actions[1] relies on that order.
        assertEquals(listOf("Rewind", "Pause", "Fast Forward"), notification.actions.map { it.title.toString() })
        // Each action sends its own intent back to the service.
        assertEquals(listOf(AudioService.ACTION_REWIND, AudioService.ACTION_PAUSE, AudioService.ACTION_FAST_FORWARD),
                notification.actions.map { shadowOf(it.actionIntent).savedIntent.action })

        // Pausing from the player screen turns the notification's middle action into Play.
        service.pause()
        assertFalse(service.isPlaying())
        // Reads the shadow again after pause() rather than reusing notification, so the check sees
        // what the service last posted in the foreground.
        assertEquals("Play", shadowOf(service).lastForegroundNotification.actions[1].title.toString())
    }

    @Test
    fun playbackEndsWithTheServiceAfterThePlayerScreenUnbinds() {
        val controller = Robolectric.buildService(AudioService::class.java).create()
        val service = controller.get()
        service.createAudioPlayer("http://127.0.0.1:9/episode.mp3", "Episode", "Host", "1", "5357", "Category",
                object : AudioEventListener {
                    override fun onPlaybackEnded() {}
                    override fun onLoadingCompleted() {}
                })
        service.play()
        // onUnbind is called directly without a prior bind; playback must survive it.
        service.onUnbind(Intent())
        assertTrue(service.isPlaying())

        // Stopping from the notification ends in the service being destroyed.
        controller.destroy()
        // Once the controller destroys the service, it reports not playing, so stopping the player
        // is part of the service's destroy path.
        assertFalse(service.isPlaying())
    }
}
