// Stand-in for the exoplayerhelper library's ExoAdListener (net.alexandroid.utils.exoplayerhelper),
// which is not available here: the pre-roll ad events ExoPlayerHelper reports.
package net.alexandroid.utils.exoplayerhelper;

public interface ExoAdListener {

    void onAdPlay();

    void onAdPause();

    void onAdResume();

    void onAdEnded();

    void onAdError();

    void onAdClicked();

    void onAdTapped();
}
