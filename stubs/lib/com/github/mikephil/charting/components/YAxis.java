// Stand-in for the chart library's Y axis settings.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
