// Stand-in for the exoplayerhelper library's ExoPlayerListener (net.alexandroid.utils.exoplayerhelper),
// which is not available here: the player events ExoPlayerHelper reports.
package net.alexandroid.utils.exoplayerhelper;

public interface ExoPlayerListener {

    void createExoPlayerCalled(boolean isToPrepare);

    void releaseExoPlayerCalled();

    void onPlayerStateIdle(int currentWindowIndex);

    void onPlayerBuffering(int currentWindowIndex);

    void onPlayerPlaying(int currentWindowIndex);

    void onPlayerPaused(int currentWindowIndex);

    void onPlayerStateEnded(int currentWindowIndex);

    void onBuffering();

    void onPlayerError(String errorString);

    void onTracksChanged(int currentWindowIndex, int nextWindowIndex, boolean isPlayBackStateReady);

    void onVideoResumeDataLoaded(int window, long position, boolean isResumeWhenReady);

    void onLoadingStatusChanged(boolean isLoading, long bufferedPosition, int bufferedPercentage);

    void onMuteStateChanged(boolean isMuted);

    void onVideoTapped();

    /** @return true when the listener handled the tap itself */
    boolean onPlayBtnTap();

    /** @return true when the listener handled the tap itself */
    boolean onPauseBtnTap();

    void onFullScreenBtnTap();
}
