/*
 * Binds PwdModifyActivity's fields to views looked up in the given source, and sends clicks on the
 * back title and the reset button to the activity's onClick. bind passes the work to
 * InnerUnbinder. Its constructor does every lookup and listener setup, and its unbind reverses
 * them later. unbind may run only once per binding.
 */
package cn.brironia.protectdriver.ui.server;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brironia.protectdriver.R;

public class PwdModifyActivity$$ViewBinder<T extends PwdModifyActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the two views that get click listeners, so unbind can detach exactly
   * those listeners.
   */
  protected static class InnerUnbinder<T extends PwdModifyActivity> implements Unbinder {
    protected T target;

    private View viewTitleLeft;

    private View viewPwdReset;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails when the id is missing from the layout instead of returning null.
      // The string only names the field and method for that failure message.
      view = finder.findRequiredView(source, R.id.tv_title_left, "field 'viewLeftBackTitle' and method 'onClick'");
      target.viewLeftBackTitle = view;
      viewTitleLeft = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvCenterBackTitle = finder.findRequiredViewAsType(source, R.id.tv_title_mid, "field 'tvCenterBackTitle'", TextView.class);
      target.editPwdPre = finder.findRequiredViewAsType(source, R.id.edit_pwd_pre, "field 'editPwdPre'", EditText.class);
      target.editPwdNew = finder.findRequiredViewAsType(source, R.id.edit_pwd_new, "field 'editPwdNew'", EditText.class);
      target.editPwdNewSure = finder.findRequiredViewAsType(source, R.id.edit_pwd_new_sure, "field 'editPwdNewSure'", EditText.class);
      view = finder.findRequiredView(source, R.id.btn_pwd_reset, "field 'btnPwdReset' and method 'onClick'");
      // castView converts the view already found to the field's Button type, so one view object
      // serves as both the field and the listener holder.
      target.btnPwdReset = finder.castView(view, R.id.btn_pwd_reset, "field 'btnPwdReset'");
      viewPwdReset = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means the bindings were already cleared, so a second unbind throws instead
      // of running again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.viewLeftBackTitle = null;
      target.tvCenterBackTitle = null;
      target.editPwdPre = null;
      target.editPwdNew = null;
      target.editPwdNewSure = null;
      target.btnPwdReset = null;

      // Listeners are detached through the saved view references, because the target's fields were
      // set to null just above.
      viewTitleLeft.setOnClickListener(null);
      viewTitleLeft = null;
      viewPwdReset.setOnClickListener(null);
      viewPwdReset = null;

      this.target = null;
    }
  }
}
