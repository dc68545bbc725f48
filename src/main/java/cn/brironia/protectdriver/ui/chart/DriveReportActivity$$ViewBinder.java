/*
 * Binds the drive report screen's title views, tab indicator and pager into the activity's fields,
 * and clears them again when unbound. bind hands the work to InnerUnbinder, whose constructor
 * looks up each required view in the source. unbind nulls the same five fields and then its own
 * target reference, so a second unbind throws IllegalStateException.
 */
package cn.brironia.protectdriver.ui.chart;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.widgets.TabTextPageIndicator;

public class DriveReportActivity$$ViewBinder<T extends cn.brironia.protectdriver.ui.chart.DriveReportActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }
  protected static class InnerUnbinder<T extends cn.brironia.protectdriver.ui.chart.DriveReportActivity> implements Unbinder {
    protected T target;
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;
      // The quoted field description goes into the error raised when a view with that id is
      // missing or has a different type, so a layout change fails here at bind time rather than
      // later.
      target.tvTitleMid = finder.findRequiredViewAsType(source, R.id.tv_title_mid, "field 'tvTitleMid'", TextView.class);
      target.tvTitleLeft = finder.findRequiredViewAsType(source, R.id.tv_title_left, "field 'tvTitleLeft'", TextView.class);
      // This field is bound as an ImageView, which matches the type the activity declares for it.
      target.tvTitleRight = finder.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", ImageView.class);
      target.indicator = finder.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", TabTextPageIndicator.class);
      target.pager = finder.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is null only after an earlier unbind, so a double unbind throws instead of silently
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitleMid = null;
      target.tvTitleLeft = null;
      target.tvTitleRight = null;
      target.indicator = null;
      target.pager = null;

      this.target = null;
    }
  }
}
