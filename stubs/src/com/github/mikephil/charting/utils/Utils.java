// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not available here:
// unit conversion for the chart stand-in and its callers.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public final class Utils {

    private Utils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
