/*
 * Wires the seven view fields of a DayPage to views found by id in the given source, and clears
 * them again on unbind. bind hands the work to InnerUnbinder, whose constructor does each lookup
 * with findRequiredViewAsType. That call fails when an id is absent or the view has another type.
 */
package cn.brironia.protectdriver.ui.chart.page;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.widgets.DateChangeLayout;

public class DayPage$$ViewBinder<T extends cn.brironia.protectdriver.ui.chart.page.DayPage> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends cn.brironia.protectdriver.ui.chart.page.DayPage> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.dateDay = finder.findRequiredViewAsType(source, R.id.date_day, "field 'dateDay'", DateChangeLayout.class);
      target.dayDriveList = finder.findRequiredViewAsType(source, R.id.day_drive_list, "field 'dayDriveList'", ListView.class);
      target.dayScore = finder.findRequiredViewAsType(source, R.id.day_score, "field 'dayScore'", TextView.class);
      target.dayLevel = finder.findRequiredViewAsType(source, R.id.day_level, "field 'dayLevel'", TextView.class);
      target.ivGoldCoin = finder.findRequiredViewAsType(source, R.id.iv_gold_coin, "field 'ivGoldCoin'", ImageView.class);
      target.ivGoldCoin2 = finder.findRequiredViewAsType(source, R.id.iv_gold_coin2, "field 'ivGoldCoin2'", ImageView.class);
      target.ivGoldCoin3 = finder.findRequiredViewAsType(source, R.id.iv_gold_coin3, "field 'ivGoldCoin3'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds target already null and throws, so unbind may run only once per bind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.dateDay = null;
      target.dayDriveList = null;
      target.dayScore = null;
      target.dayLevel = null;
      target.ivGoldCoin = null;
      target.ivGoldCoin2 = null;
      target.ivGoldCoin3 = null;

      // Releases the page and leaves the unbinder in the state that the check above rejects.
      this.target = null;
    }
  }
}
