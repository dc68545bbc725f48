/*
 * Binds and releases the three view fields of a MonthPage. bind wraps the target in an
 * InnerUnbinder. The InnerUnbinder constructor looks up the date switcher, grid and line chart by
 * id in the source and stores them on the target. unbind nulls those fields and the held target,
 * so a second unbind throws instead of clearing twice.
 */
package cn.brironia.protectdriver.ui.chart.page;

import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.widgets.DateChangeLayout;

import com.github.mikephil.charting.charts.LineChart;

@SuppressWarnings({"unchecked"})
public class MonthPage$$ViewBinder<T extends MonthPage> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<T>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends MonthPage> implements Unbinder {

        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup is required: a missing id or a view of another type fails here rather
            // than leaving a null field.
            target.dateMonth = finder.findRequiredViewAsType(source, R.id.date_month, "field 'dateMonth'", DateChangeLayout.class);
            target.gdMonth = finder.findRequiredViewAsType(source, R.id.gd_month, "field 'gdMonth'", GridView.class);
            target.lineChart = finder.findRequiredViewAsType(source, R.id.lineChart_month, "field 'lineChart'", LineChart.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.dateMonth = null;
            target.gdMonth = null;
            target.lineChart = null;

            this.target = null;
        }
    }
}
