// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not available here:
// the entries of one line and how it is drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {

    private final List<Entry> entries;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private int fillColor = Color.rgb(140, 234, 255);
    private int circleColor = Color.rgb(140, 234, 255);
    private float lineWidth = 2.5f;
    private float valueTextSize = 17f;
    private float formLineWidth = Float.NaN;
    private float formSize = Float.NaN;
    private boolean isDrawFilled;
    private boolean isDrawCircleHole = true;
    private boolean isDashedLine;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * The width is stored as given in dp, with no clamping, whereas MPAndroidChart limits it to
     * 0.2 to 10 and stores pixels.
     */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return isDrawFilled;
    }

    public void setDrawFilled(boolean isDrawFilled) {
        this.isDrawFilled = isDrawFilled;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setDrawCircleHole(boolean isDrawCircleHole) {
        this.isDrawCircleHole = isDrawCircleHole;
    }

    /**
     * Only a flag is kept, the phase is ignored and no dash is ever drawn. MPAndroidChart builds a
     * dash path effect from these lengths.
     */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        isDashedLine = lineLength > 0 && spaceLength > 0;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    /**
     * The size is kept unconverted, whereas MPAndroidChart converts it from dp to pixels.
     */
    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public float getFormLineWidth() {
        return formLineWidth;
    }

    public void setFormLineWidth(float formLineWidth) {
        this.formLineWidth = formLineWidth;
    }

    public float getFormSize() {
        return formSize;
    }

    public void setFormSize(float formSize) {
        this.formSize = formSize;
    }
}
