/*
 * Callbacks an audio player uses to report load completion and playback end.
 */
package com.dorsavex.calcalist.audio

interface AudioEventListener {
    fun onPlaybackEnded()
    fun onLoadingCompleted()
}
