/*
 * Attaches WeekPage's three annotated view fields to views found by id, and detaches them again.
 * bind hands the lookup to an InnerUnbinder: its constructor fills the fields from the source, and
 * its unbind clears them, so the fields are set only between those two calls.
 */
package cn.brironia.protectdriver.ui.chart.page;

import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.widgets.DateChangeLayout;

import com.github.mikephil.charting.charts.LineChart;

public class WeekPage$$ViewBinder<T extends WeekPage> implements ViewBinder<T> {
    public WeekPage$$ViewBinder() {

    }

    public Unbinder bind(Finder finder, T target, Object source) {
        return new WeekPage$$ViewBinder.InnerUnbinder<>(target, finder, source);
    }

    protected static
    class InnerUnbinder<T extends WeekPage> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // Each lookup is required, so a layout that lacks one of these ids fails here instead
            // of leaving a field null. The quoted name appears in that failure's message.
            target.dateWeek = finder.findRequiredViewAsType(source, R.id.date_week, "field 'dateWeek'", DateChangeLayout.class);
            target.gdWeek = finder.findRequiredViewAsType(source, R.id.gd_week, "field 'gdWeek'", GridView.class);
            target.lineChart = finder.findRequiredViewAsType(source, R.id.lineChart_week, "field 'lineChart'", LineChart.class);
        }

        public void unbind() {
            T target = this.target;
            // A second unbind finds target already cleared and throws, rather than quietly doing
            // nothing.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                target.dateWeek = null;
                target.gdWeek = null;
                target.lineChart = null;
                this.target = null;
            }
        }
    }
}
