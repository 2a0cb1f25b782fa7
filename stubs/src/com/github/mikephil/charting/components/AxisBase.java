// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not available here:
// what an axis draws and how its values are labelled.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {

    private ValueFormatter valueFormatter;
    private boolean isDrawLabels = true;
    private boolean isDrawAxisLine = true;
    private boolean isDrawGridLines = true;
    private boolean isAxisLineDashed;
    private boolean isGridLineDashed;

    /**
     * This returns null until a formatter is set, and LineChart then labels values with
     * String.valueOf. MPAndroidChart instead creates a default axis formatter, so its getter never
     * returns null.
     */
    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public boolean isDrawLabelsEnabled() {
        return isDrawLabels;
    }

    public void setDrawLabels(boolean isDrawLabels) {
        this.isDrawLabels = isDrawLabels;
    }

    public boolean isDrawAxisLineEnabled() {
        return isDrawAxisLine;
    }

    public void setDrawAxisLine(boolean isDrawAxisLine) {
        this.isDrawAxisLine = isDrawAxisLine;
    }

    /**
     * This flag and the two dash flags are stored but nothing reads them. In MPAndroidChart they
     * change how the axis is drawn.
     */
    public void setDrawGridLines(boolean isDrawGridLines) {
        this.isDrawGridLines = isDrawGridLines;
    }

    public void disableAxisLineDashedLine() {
        isAxisLineDashed = false;
    }

    public void disableGridDashedLine() {
        isGridLineDashed = false;
    }
}
