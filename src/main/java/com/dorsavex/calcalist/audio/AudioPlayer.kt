/*
 * Streams audio from a URL with ExoPlayer and keeps its own play state on top of the player. The
 * constructor builds and prepares the player at once. A player listener forwards loading
 * completion and end of playback to the AudioEventListener passed in. play and pause toggle
 * playWhenReady, seeking works only after play has been called, and release stops and frees the
 * player.
 */
package com.dorsavex.calcalist.audio

import android.content.Context
import android.net.Uri

import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory

class AudioPlayer(url: String?, context: Context, audioEventListener: AudioEventListener) {

    companion object {
        private const val USER_AGENT = "client"
        /**
         * Connect and read timeouts are in milliseconds, 60,000 each, which is one minute.
         */
        private const val CONNECT_TIMEOUT = 60 * 1000
        private const val READ_TIMEOUT = 60 * 1000

        /**
         * Skip steps are in milliseconds; a forward skip from 45,000 lands at 75,000.
         */
        private const val FORWARD_INTERVAL = 30 * 1000
        private const val BACKWARD_INTERVAL = 30 * 1000

        private const val STATE_IDLE = 0
        private const val STATE_STARTED = 1
        private const val STATE_PAUSED = 2
    }

    private lateinit var mediaPlayer: SimpleExoPlayer
    private var listener: Player.EventListener? = null
    /**
     * The value is -1 only before createAndPrepare runs; afterwards it is one of the three STATE_
     * constants.
     */
    private var state = -1

    init {
        createAndPrepare(url, context, audioEventListener)
    }

    fun createAndPrepare(url: String?, context: Context, audioEventListener: AudioEventListener) {
        state = STATE_IDLE
        val bandwidthMeter = DefaultBandwidthMeter()
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
        mediaPlayer = ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector(videoTrackSelectionFactory))
        // The final true lets the HTTP source follow redirects between http and https.
        val httpDataSourceFactory = DefaultHttpDataSourceFactory(USER_AGENT, null, CONNECT_TIMEOUT, READ_TIMEOUT, true)
        val audioSource = ExtractorMediaSource.Factory(httpDataSourceFactory).createMediaSource(Uri.parse(url))
        mediaPlayer.prepare(audioSource)
        addMediaPlayerListener(audioEventListener)
    }

    private fun addMediaPlayerListener(audioEventListener: AudioEventListener) {
        listener = object : Player.EventListener {
            override fun onLoadingChanged(isLoading: Boolean) {
                // This fires each time loading stops, so the callback can run more than once per
                // stream.
                if (!isLoading) {
                    audioEventListener.onLoadingCompleted()
                }
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) {
                    // At the end the player is rewound to 0 and paused, and state becomes PAUSED,
                    // so the next play() restarts from the beginning.
                    state = STATE_PAUSED
                    audioEventListener.onPlaybackEnded()
                    mediaPlayer.seekTo(0)
                    mediaPlayer.playWhenReady = false
                }
            }
        }
        mediaPlayer.addListener(listener!!)
    }

    fun play() {
        // Works from both IDLE and PAUSED; a repeated call while started is ignored.
        if (state != STATE_STARTED) {
            state = STATE_STARTED
            mediaPlayer.playWhenReady = true
        }
    }

    fun pause() {
        if (state == STATE_STARTED) {
            state = STATE_PAUSED
            mediaPlayer.playWhenReady = false
        }
    }

    fun forward() {
        // Ignored while IDLE, that is, before the first play().
        if (state == STATE_STARTED || state == STATE_PAUSED) {
            val position = mediaPlayer.currentPosition
            mediaPlayer.seekTo(position + FORWARD_INTERVAL)
        }

    }

    fun backward() {
        if (state == STATE_STARTED || state == STATE_PAUSED) {
            val position = mediaPlayer.currentPosition
            mediaPlayer.seekTo(position - BACKWARD_INTERVAL)
        }
    }

    fun seekTo(position: Long) {
        if (state == STATE_STARTED || state == STATE_PAUSED) {
            mediaPlayer.seekTo(position)
        }
    }

    fun isPlaying(): Boolean {
        return state == STATE_STARTED
    }

    fun getDuration(): Long {
        return mediaPlayer.duration
    }

    fun getCurrentPosition(): Long {
        return mediaPlayer.currentPosition
    }

    fun release() {
        // stop() runs only if playback was ever started; the listener is removed before release,
        // so the AudioEventListener gets no further callbacks.
        if (state == STATE_STARTED || state == STATE_PAUSED) {
            mediaPlayer.stop()
        }
        listener?.let { mediaPlayer.removeListener(it) }
        listener = null
        mediaPlayer.release()
    }
}
