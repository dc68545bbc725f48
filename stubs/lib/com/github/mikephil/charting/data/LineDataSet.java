// Stand-in for the chart library's line data set: its entries and the line settings the app gives.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {

    public enum Mode {
        HORIZONTAL_BEZIER
    }

    private final List<Entry> values = new ArrayList<Entry>();
    private final String label;
    private int color;
    private float lineWidth = 1f;
    private boolean drawCircles = true;
    private Mode mode;
    private boolean highlightEnabled = true;
    private boolean drawFilled;
    private Drawable fillDrawable;

    public LineDataSet(List<Entry> yVals, String label) {
        this.label = label;
        setValues(yVals);
    }

    public void setValues(List<Entry> values) {
        // Copies the entries, whereas the library keeps the caller's list itself, so later edits
        // to that list show in the library but not here.
        this.values.clear();
        if (values != null) {
            this.values.addAll(values);
        }
    }

    public int getEntryCount() {
        return values.size();
    }

    public Entry getEntryForIndex(int index) {
        return values.get(index);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    public void setDrawCircles(boolean enabled) {
        this.drawCircles = enabled;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    public void setDrawFilled(boolean filled) {
        this.drawFilled = filled;
    }

    public void setFillDrawable(Drawable drawable) {
        this.fillDrawable = drawable;
    }
}
