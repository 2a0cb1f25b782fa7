// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not available here:
// what the line chart stand-in reads from a data set to draw it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {

    int getEntryCount();

    Entry getEntryForIndex(int index);

    int getColor();

    float getLineWidth();

    boolean isDrawFilledEnabled();

    int getFillColor();
}
