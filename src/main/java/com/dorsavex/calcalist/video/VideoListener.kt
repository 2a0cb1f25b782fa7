/*
 * Callbacks a video screen implements to hear from VideoManager, which turns player events, button
 * taps and video taps into these calls, passing 0 for every position.
 */
package com.dorsavex.calcalist.video

interface VideoListener {

    fun onFullScreenButtonTap(position: Int)
    fun onCloseFullScreenButtonTap(position: Int)
    fun onVideoTapped(
        videoUrl: String?,
        imageLink: String?,
        articleFullLink: String?,
        title: String?,
        articleId: String?,
        dcPath: String?,
        desktopChannelId: String?
    )
    fun onVideoStartedPlaying()
    fun onVideoPaused()
    fun onVideoEndedPlaying(position: Int)
    fun onPlayButtonTapped()
    fun onPauseButtonTapped()
    fun onReleaseExoPlayerCalled()

}
