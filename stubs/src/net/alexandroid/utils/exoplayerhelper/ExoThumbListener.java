// Stand-in for the exoplayerhelper library's ExoThumbListener (net.alexandroid.utils.exoplayerhelper),
// which is not available here: hands over the thumbnail view shown until playback starts.
package net.alexandroid.utils.exoplayerhelper;

import android.widget.ImageView;

public interface ExoThumbListener {

    void onThumbImageViewReady(ImageView imageView);
}
