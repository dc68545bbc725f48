/*
 * Connects the views of HealthActivity's layout to its view fields and later disconnects them.
 * bind passes the work to InnerUnbinder, whose constructor looks up each of the 17 ids in source
 * through the Finder and stores the cast view in the matching target field. unbind sets those same
 * fields back to null and drops its reference to the target, so it can be called only once per
 * bind.
 */
package cn.brironia.protectdriver.ui.health;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brironia.protectdriver.R;

public class HealthActivity$$ViewBinder<T extends cn.brironia.protectdriver.ui.health.HealthActivity> implements ViewBinder<T> {
  /**
   * Every lookup happens inside the InnerUnbinder constructor, so a missing view fails here at
   * bind time rather than on first use. The returned object is the only way to clear the fields
   * again.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends cn.brironia.protectdriver.ui.health.HealthActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; null also serves as the already-unbound flag.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws if the id is absent from source or the view is not of the
      // given class. The quoted field name is used in that error message.
      target.tvTitleMid = finder.findRequiredViewAsType(source, R.id.tv_title_mid, "field 'tvTitleMid'", TextView.class);
      target.tvTitleLeft = finder.findRequiredViewAsType(source, R.id.tv_title_left, "field 'tvTitleLeft'", TextView.class);
      target.tvHealthCarNum = finder.findRequiredViewAsType(source, R.id.tv_health_carNum, "field 'tvHealthCarNum'", TextView.class);
      target.imgHealthcar = finder.findRequiredViewAsType(source, R.id.img_healthcar, "field 'imgHealthcar'", ImageView.class);
      target.imgHealthresult = finder.findRequiredViewAsType(source, R.id.img_healthresult, "field 'imgHealthresult'", ImageView.class);
      target.tvHealthStatr = finder.findRequiredViewAsType(source, R.id.tv_health_statr, "field 'tvHealthStatr'", TextView.class);
      target.flImg = finder.findRequiredViewAsType(source, R.id.fl_img, "field 'flImg'", FrameLayout.class);
      target.tvHealthResutlTotal = finder.findRequiredViewAsType(source, R.id.tv_health_resutl_total, "field 'tvHealthResutlTotal'", TextView.class);
      target.tvHealthResult = finder.findRequiredViewAsType(source, R.id.tv_health_result, "field 'tvHealthResult'", TextView.class);
      target.probarError = finder.findRequiredViewAsType(source, R.id.probar_error, "field 'probarError'", ProgressBar.class);
      target.tvHealthError = finder.findRequiredViewAsType(source, R.id.tv_health_error, "field 'tvHealthError'", TextView.class);
      target.probarPull = finder.findRequiredViewAsType(source, R.id.probar_pull, "field 'probarPull'", ProgressBar.class);
      target.tvHealthPull = finder.findRequiredViewAsType(source, R.id.tv_health_pull, "field 'tvHealthPull'", TextView.class);
      target.probarCharge = finder.findRequiredViewAsType(source, R.id.probar_charge, "field 'probarCharge'", ProgressBar.class);
      target.tvHealthCharge = finder.findRequiredViewAsType(source, R.id.tv_health_charge, "field 'tvHealthCharge'", TextView.class);
      target.probarWater = finder.findRequiredViewAsType(source, R.id.probar_water, "field 'probarWater'", ProgressBar.class);
      target.tvHealthWater = finder.findRequiredViewAsType(source, R.id.tv_health_water, "field 'tvHealthWater'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind on the same object ends here with an exception instead of quietly doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clears exactly the fields set in the constructor, so the activity holds no view references
      // after unbinding.
      target.tvTitleMid = null;
      target.tvTitleLeft = null;
      target.tvHealthCarNum = null;
      target.imgHealthcar = null;
      target.imgHealthresult = null;
      target.tvHealthStatr = null;
      target.flImg = null;
      target.tvHealthResutlTotal = null;
      target.tvHealthResult = null;
      target.probarError = null;
      target.tvHealthError = null;
      target.probarPull = null;
      target.tvHealthPull = null;
      target.probarCharge = null;
      target.tvHealthCharge = null;
      target.probarWater = null;
      target.tvHealthWater = null;

      this.target = null;
    }
  }
}
