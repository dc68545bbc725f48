/*
 * Connects SignActivity's annotated view fields to views in the inflated layout and sends taps on
 * two of them to the activity's onClick. bind creates an InnerUnbinder, whose constructor looks up
 * each required view through the Finder, assigns it to the target's field, and attaches click
 * listeners to the back title and sign button. Those two views are also kept here, so unbind can
 * remove their listeners after clearing every target field. Bindings can be cleared once; a second
 * unbind throws IllegalStateException.
 */
package cn.brironia.protectdriver.ui.sign;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brironia.protectdriver.R;

public class SignActivity$$ViewBinder<T extends SignActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SignActivity> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can detach the click listener; clearing the target's field alone would
     * leave the listener attached.
     */
    private View leftTitleView;
    private View signBtnView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required lookup fails when the id is absent. The description string names the field and
      // method in the resulting error.
      view = finder.findRequiredView(source, R.id.tv_title_left, "field 'viewLeftBackTitle' and method 'onClick'");
      target.viewLeftBackTitle = view;
      leftTitleView = view;
      // The debouncing listener drops rapid repeat taps before they reach onClick, so a double tap
      // does not run the handler twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvCenterBackTitle = finder.findRequiredViewAsType(source, R.id.tv_title_mid, "field 'tvCenterBackTitle'", TextView.class);
      target.ivSignBtn = finder.findRequiredViewAsType(source, R.id.iv_sign_btn, "field 'ivSignBtn'", ImageView.class);
      view = finder.findRequiredView(source, R.id.fl_sign_btn, "field 'flSignBtn' and method 'onClick'");
      // The view is fetched once as a plain View because it needs both a listener and a field.
      // castView then converts it to the field's FrameLayout type.
      target.flSignBtn = finder.castView(view, R.id.fl_sign_btn, "field 'flSignBtn'");
      signBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvSginDate = finder.findRequiredViewAsType(source, R.id.tv_sgin_date, "field 'tvSginDate'", TextView.class);
      target.gdSginDate = finder.findRequiredViewAsType(source, R.id.gd_sgin_date, "field 'gdSginDate'", GridView.class);
      target.driveNum = finder.findRequiredViewAsType(source, R.id.drive_num, "field 'driveNum'", TextView.class);
      target.imgDriveReport = finder.findRequiredViewAsType(source, R.id.img_drive_report, "field 'imgDriveReport'", ImageView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.viewLeftBackTitle = null;
      target.tvCenterBackTitle = null;
      target.ivSignBtn = null;
      target.flSignBtn = null;
      target.tvSginDate = null;
      target.gdSginDate = null;
      target.driveNum = null;
      target.imgDriveReport = null;

      // Removing the listeners stops the views from holding closures that reference the activity
      // after unbinding.
      leftTitleView.setOnClickListener(null);
      leftTitleView = null;
      signBtnView.setOnClickListener(null);
      signBtnView = null;

      this.target = null;
    }
  }
}
