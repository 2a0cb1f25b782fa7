// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not available here:
// the chart's legend settings.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    private float maxSizePercent = 0.95f;

    public float getMaxSizePercent() {
        return maxSizePercent;
    }

    public void setMaxSizePercent(float maxSizePercent) {
        this.maxSizePercent = maxSizePercent;
    }
}
