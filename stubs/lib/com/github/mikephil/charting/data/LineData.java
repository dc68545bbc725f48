// Stand-in for the chart library's line chart data: the list of data sets.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {
    private final List<LineDataSet> dataSets = new ArrayList<LineDataSet>();
    private boolean drawValues = true;

    public LineData(LineDataSet... dataSets) {
        if (dataSets != null) {
            this.dataSets.addAll(Arrays.asList(dataSets));
        }
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public LineDataSet getDataSetByIndex(int index) {
        if (index < 0 || index >= dataSets.size()) {
            return null;
        }
        return dataSets.get(index);
    }

    /** The data sets hold their entries directly, so there is nothing cached to recompute. */
    public void notifyDataChanged() {
    }
}
