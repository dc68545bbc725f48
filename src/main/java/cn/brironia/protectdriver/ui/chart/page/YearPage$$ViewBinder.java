/*
 * Connects YearPage's three view fields to views in an inflated layout and later clears them. bind
 * hands the work to InnerUnbinder, whose constructor looks up each view in source by id and
 * expected type and stores it on the target. unbind sets the same fields back to null and drops
 * its own reference to the target, so the binding can be undone only once.
 */
package cn.brironia.protectdriver.ui.chart.page;

import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.widgets.DateChangeLayout;

import com.github.mikephil.charting.charts.LineChart;

public class YearPage$$ViewBinder<T extends cn.brironia.protectdriver.ui.chart.page.YearPage> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends cn.brironia.protectdriver.ui.chart.page.YearPage> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.dateYear = finder.findRequiredViewAsType(source, R.id.date_year, "field 'dateYear'", DateChangeLayout.class);
      target.gdYear = finder.findRequiredViewAsType(source, R.id.gd_year, "field 'gdYear'", GridView.class);
      target.lineChart = finder.findRequiredViewAsType(source, R.id.lineChart_year, "field 'lineChart'", LineChart.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target field doubles as the bound flag: it is null only after an earlier unbind, so a
      // second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.dateYear = null;
      target.gdYear = null;
      target.lineChart = null;

      this.target = null;
    }
  }
}
