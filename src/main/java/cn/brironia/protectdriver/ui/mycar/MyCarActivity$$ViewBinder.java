/*
 * Binds MyCarActivity's three title views and its content frame to the activity's fields, and
 * clears them again. bind returns an InnerUnbinder whose constructor looks each view up by id in
 * source and casts it to the field's type, failing if a view is absent; unbind then nulls the same
 * four fields.
 */
package cn.brironia.protectdriver.ui.mycar;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brironia.protectdriver.R;

public class MyCarActivity$$ViewBinder<T extends cn.brironia.protectdriver.ui.mycar.MyCarActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends cn.brironia.protectdriver.ui.mycar.MyCarActivity> implements Unbinder {
    protected T target;

    /**
     * The lookups run at once, so source must already hold the inflated layout.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tvTitleMid = finder.findRequiredViewAsType(source, R.id.tv_title_mid, "field 'tvTitleMid'", TextView.class);
      target.tvTitleLeft = finder.findRequiredViewAsType(source, R.id.tv_title_left, "field 'tvTitleLeft'", TextView.class);
      target.tvTitleRight = finder.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
      target.frameMycar = finder.findRequiredViewAsType(source, R.id.frame_mycar, "field 'frameMycar'", FrameLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws here, because the first one ended by setting target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitleMid = null;
      target.tvTitleLeft = null;
      target.tvTitleRight = null;
      target.frameMycar = null;

      this.target = null;
    }
  }
}
