// Stand-in for the exoplayerhelper library's ExoPlayerHelper (net.alexandroid.utils.exoplayerhelper),
// which is not available here. It plays the given URLs with the served ExoPlayer 2.14.2 in the given
// SimpleExoPlayerView and reports player events to ExoPlayerListener. Its pre-roll ad never fills:
// a set ad tag only reports onAdError, then the content plays.
package net.alexandroid.utils.exoplayerhelper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.util.ArrayList;
import java.util.List;

public class ExoPlayerHelper {

    private final Context context;
    private final SimpleExoPlayerView playerView;
    private final String[] videoUrls;
    private final String tagUrl;
    private final boolean isAutoPlayOn;
    private final boolean isRepeatModeOn;
    private final boolean isToPrepareOnResume;
    private final boolean isLiveStreamSupportEnabled;
    private ExoPlayerListener exoPlayerListener;
    private ExoAdListener exoAdListener;

    private SimpleExoPlayer player;
    private ImageView thumbImageView;
    private ProgressBar progressBar;
    private ImageButton fullScreenButton;
    private ImageButton muteButton;
    private boolean isMuted;
    /**
     * Set by the first ad request and never cleared, not even by releasePlayer, so a helper
     * reports onAdError once however often it is prepared; the real helper plays the tag's ad and
     * reports its play, pause, end and click events instead.
     */
    private boolean isAdRequested;
    private int resumeWindow = C.INDEX_UNSET;
    private long resumePosition = C.TIME_UNSET;
    private int lastState = C.INDEX_UNSET;
    private boolean lastPlayWhenReady;

    private final Player.Listener playerEventListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            reportState();
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            reportState();
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            if (exoPlayerListener != null && player != null) {
                exoPlayerListener.onLoadingStatusChanged(isLoading, player.getBufferedPosition(), player.getBufferedPercentage());
            }
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            if (exoPlayerListener != null && player != null) {
                exoPlayerListener.onTracksChanged(player.getCurrentWindowIndex(), player.getNextWindowIndex(),
                        player.getPlaybackState() == Player.STATE_READY);
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // A live stream that fell behind its window starts again at the live edge.
            if (isLiveStreamSupportEnabled && isBehindLiveWindow(error) && player != null) {
                player.seekToDefaultPosition();
                player.prepare();
                return;
            }
            if (exoPlayerListener != null) {
                exoPlayerListener.onPlayerError(error.getMessage());
            }
        }
    };

    private ExoPlayerHelper(Builder builder) {
        context = builder.context;
        playerView = builder.playerView;
        videoUrls = builder.videoUrls;
        tagUrl = builder.tagUrl;
        isAutoPlayOn = builder.isAutoPlayOn;
        isRepeatModeOn = builder.isRepeatModeOn;
        isToPrepareOnResume = builder.isToPrepareOnResume;
        isLiveStreamSupportEnabled = builder.isLiveStreamSupportEnabled;
        exoPlayerListener = builder.exoPlayerListener;
        exoAdListener = builder.exoAdListener;
        isMuted = builder.isMuted;
        setupViews(builder);
        createPlayer(false);
    }

    private void setupViews(Builder builder) {
        if (playerView == null) {
            return;
        }
        playerView.setUseController(builder.isUiControllersVisible);
        playerView.setControlDispatcher(new DefaultControlDispatcher() {
            @Override
            public boolean dispatchPrepare(Player p) {
                preparePlayer();
                return true;
            }

            @Override
            public boolean dispatchSetPlayWhenReady(Player p, boolean playWhenReady) {
                if (playWhenReady) {
                    if (exoPlayerListener == null || !exoPlayerListener.onPlayBtnTap()) {
                        playerPlay();
                    }
                } else {
                    if (exoPlayerListener == null || !exoPlayerListener.onPauseBtnTap()) {
                        playerPause();
                    }
                }
                return true;
            }
        });
        View.OnClickListener tapListener = v -> {
            if (exoPlayerListener != null) {
                exoPlayerListener.onVideoTapped();
            }
        };
        FrameLayout overlay = playerView.getOverlayFrameLayout();
        // With the controller in use the view's own click toggles it; otherwise the overlay takes taps.
        if (builder.isUiControllersVisible || overlay == null) {
            playerView.setOnClickListener(tapListener);
        } else {
            overlay.setOnClickListener(tapListener);
        }
        if (overlay == null) {
            return;
        }
        if (builder.thumbListener != null) {
            thumbImageView = new ImageView(context);
            thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            overlay.addView(thumbImageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            builder.thumbListener.onThumbImageViewReady(thumbImageView);
        }
        if (builder.isProgressBarOn) {
            progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(builder.progressBarColor));
            progressBar.setVisibility(View.GONE);
            overlay.addView(progressBar, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        if (builder.isFullScreenBtnVisible) {
            fullScreenButton = new ImageButton(context);
            fullScreenButton.setImageResource(com.google.android.exoplayer2.ui.R.drawable.exo_controls_fullscreen_enter);
            fullScreenButton.setBackgroundColor(0);
            fullScreenButton.setOnClickListener(v -> {
                if (exoPlayerListener != null) {
                    exoPlayerListener.onFullScreenBtnTap();
                }
            });
            overlay.addView(fullScreenButton, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        if (builder.isMuteBtnVisible) {
            muteButton = new ImageButton(context);
            muteButton.setBackgroundColor(0);
            updateMuteButton();
            muteButton.setOnClickListener(v -> {
                isMuted = !isMuted;
                if (player != null) {
                    player.setVolume(isMuted ? 0f : 1f);
                }
                updateMuteButton();
                if (exoPlayerListener != null) {
                    exoPlayerListener.onMuteStateChanged(isMuted);
                }
            });
            overlay.addView(muteButton, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        }
    }

    private void updateMuteButton() {
        muteButton.setImageResource(isMuted ? android.R.drawable.ic_lock_silent_mode : android.R.drawable.ic_lock_silent_mode_off);
    }

    public void createPlayer(boolean isToPrepare) {
        if (player == null) {
            player = new SimpleExoPlayer.Builder(context).build();
            player.addListener(playerEventListener);
            player.setRepeatMode(isRepeatModeOn ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
            player.setVolume(isMuted ? 0f : 1f);
            player.setPlayWhenReady(isAutoPlayOn);
            lastState = C.INDEX_UNSET;
            if (playerView != null) {
                playerView.setPlayer(player);
            }
        }
        if (exoPlayerListener != null) {
            exoPlayerListener.createExoPlayerCalled(isToPrepare);
        }
        if (isToPrepare) {
            preparePlayer();
        }
    }

    public void preparePlayer() {
        if (player == null) {
            createPlayer(false);
        }
        if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekToDefaultPosition();
            return;
        }
        if (player.getPlaybackState() != Player.STATE_IDLE) {
            return;
        }
        List<MediaSource> sources = new ArrayList<>();
        ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(context));
        for (String url : videoUrls) {
            if (url != null && !url.isEmpty()) {
                sources.add(factory.createMediaSource(android.net.Uri.parse(url)));
            }
        }
        if (sources.isEmpty()) {
            return;
        }
        requestPreRollAd();
        player.setMediaSources(sources);
        if (resumePosition != C.TIME_UNSET) {
            player.seekTo(resumeWindow, resumePosition);
            if (exoPlayerListener != null) {
                exoPlayerListener.onVideoResumeDataLoaded(resumeWindow, resumePosition, player.getPlayWhenReady());
            }
        }
        player.prepare();
    }

    // No ad is ever served here, so a pre-roll request ends at once in the no-ad error.
    private void requestPreRollAd() {
        if (tagUrl != null && !tagUrl.isEmpty() && !isAdRequested) {
            isAdRequested = true;
            if (exoAdListener != null) {
                exoAdListener.onAdError();
            }
        }
    }

    public void releasePlayer() {
        if (player != null) {
            resumeWindow = player.getCurrentWindowIndex();
            resumePosition = Math.max(0, player.getContentPosition());
            player.removeListener(playerEventListener);
            player.release();
            player = null;
            if (playerView != null) {
                playerView.setPlayer(null);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (exoPlayerListener != null) {
                exoPlayerListener.releaseExoPlayerCalled();
            }
        }
    }

    public void playerPlay() {
        preparePlayer();
        player.setPlayWhenReady(true);
    }

    public void playerPause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void seekTo(int windowIndex, long positionMs) {
        if (player != null) {
            player.seekTo(windowIndex, positionMs);
        } else {
            resumeWindow = windowIndex;
            resumePosition = positionMs;
        }
    }

    public long getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return resumePosition == C.TIME_UNSET ? 0 : resumePosition;
    }

    public void setFullScreenBtnVisibility(boolean isVisible) {
        if (fullScreenButton != null) {
            fullScreenButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setExoAdListener(ExoAdListener exoAdListener) {
        this.exoAdListener = exoAdListener;
    }

    public void onActivityStart() {
        if (player == null) {
            createPlayer(isToPrepareOnResume);
        }
    }

    public void onActivityResume() {
        if (player == null) {
            createPlayer(isToPrepareOnResume);
        }
    }

    public void onActivityPause() {
        playerPause();
    }

    public void onActivityStop() {
        releasePlayer();
    }

    public void onActivityDestroy() {
        releasePlayer();
    }

    private void reportState() {
        if (player == null) {
            return;
        }
        int state = player.getPlaybackState();
        boolean playWhenReady = player.getPlayWhenReady();
        boolean isStateChanged = state != lastState;
        boolean isPlayPauseChanged = state == Player.STATE_READY && playWhenReady != lastPlayWhenReady;
        lastState = state;
        lastPlayWhenReady = playWhenReady;
        if (progressBar != null) {
            progressBar.setVisibility(state == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
        }
        if (!isStateChanged && !isPlayPauseChanged) {
            return;
        }
        int window = player.getCurrentWindowIndex();
        if (state == Player.STATE_READY && playWhenReady && thumbImageView != null) {
            thumbImageView.setVisibility(View.GONE);
        }
        if (exoPlayerListener == null) {
            return;
        }
        switch (state) {
            case Player.STATE_IDLE:
                exoPlayerListener.onPlayerStateIdle(window);
                break;
            case Player.STATE_BUFFERING:
                exoPlayerListener.onPlayerBuffering(window);
                if (playWhenReady) {
                    exoPlayerListener.onBuffering();
                }
                break;
            case Player.STATE_READY:
                if (playWhenReady) {
                    exoPlayerListener.onPlayerPlaying(window);
                } else {
                    exoPlayerListener.onPlayerPaused(window);
                }
                break;
            case Player.STATE_ENDED:
                exoPlayerListener.onPlayerStateEnded(window);
                break;
            default:
                break;
        }
    }

    private static boolean isBehindLiveWindow(ExoPlaybackException error) {
        if (error.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = error.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    public static class Builder {

        private final Context context;
        private final SimpleExoPlayerView playerView;
        private String[] videoUrls = new String[0];
        private String tagUrl;
        private boolean isAutoPlayOn;
        private boolean isRepeatModeOn;
        private boolean isToPrepareOnResume = true;
        private boolean isLiveStreamSupportEnabled;
        private boolean isUiControllersVisible = true;
        private boolean isProgressBarOn;
        private int progressBarColor;
        private boolean isFullScreenBtnVisible;
        private boolean isMuteBtnVisible;
        private boolean isMuted;
        private ExoPlayerListener exoPlayerListener;
        private ExoAdListener exoAdListener;
        private ExoThumbListener thumbListener;

        public Builder(Context context, SimpleExoPlayerView playerView) {
            this.context = context;
            this.playerView = playerView;
        }

        public Builder setVideoUrls(String... urls) {
            videoUrls = urls;
            return this;
        }

        public Builder setTagUrl(String tagUrl) {
            this.tagUrl = tagUrl;
            return this;
        }

        public Builder setAutoPlayOn(boolean isAutoPlayOn) {
            this.isAutoPlayOn = isAutoPlayOn;
            return this;
        }

        public Builder setRepeatModeOn(boolean isRepeatModeOn) {
            this.isRepeatModeOn = isRepeatModeOn;
            return this;
        }

        public Builder setToPrepareOnResume(boolean isToPrepareOnResume) {
            this.isToPrepareOnResume = isToPrepareOnResume;
            return this;
        }

        public Builder enableLiveStreamSupport() {
            isLiveStreamSupportEnabled = true;
            return this;
        }

        public Builder setUiControllersVisibility(boolean isVisible) {
            isUiControllersVisible = isVisible;
            return this;
        }

        public Builder addProgressBarWithColor(int color) {
            isProgressBarOn = true;
            progressBarColor = color;
            return this;
        }

        public Builder setFullScreenBtnVisible() {
            isFullScreenBtnVisible = true;
            return this;
        }

        public Builder setMuteBtnVisible() {
            isMuteBtnVisible = true;
            return this;
        }

        public Builder addMuteButton(boolean isMuted, boolean isVisible) {
            this.isMuted = isMuted;
            isMuteBtnVisible = isVisible;
            return this;
        }

        public Builder setExoPlayerEventsListener(ExoPlayerListener listener) {
            exoPlayerListener = listener;
            return this;
        }

        public Builder setExoAdEventsListener(ExoAdListener listener) {
            exoAdListener = listener;
            return this;
        }

        public Builder setThumbImageViewEnabled(ExoThumbListener listener) {
            thumbListener = listener;
            return this;
        }

        public ExoPlayerHelper create() {
            return new ExoPlayerHelper(this);
        }

        public ExoPlayerHelper createAndPrepare() {
            ExoPlayerHelper helper = new ExoPlayerHelper(this);
            helper.preparePlayer();
            return helper;
        }
    }
}
