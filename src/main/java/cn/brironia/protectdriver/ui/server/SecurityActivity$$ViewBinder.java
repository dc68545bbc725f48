/*
 * Binds SecurityActivity's title views and six SwitchButton fields to views from the given source.
 * Clicks on the back title and on the main switch go to the activity's onClick. InnerUnbinder does
 * all lookups and listener setup in its constructor and reverses them in unbind, which may run
 * only once. Only the two clickable views are kept, since they are the only ones given listeners
 * here.
 */
package cn.brironia.protectdriver.ui.server;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.widgets.SwitchButton;

public class SecurityActivity$$ViewBinder<T extends SecurityActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SecurityActivity> implements Unbinder {
    protected T target;

    private View viewTitleLeft;

    private View viewSecurityMain;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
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
      // The main switch is both a field and a click target, so it is found once, cast to the field
      // type, and kept for unbind.
      view = finder.findRequiredView(source, R.id.sb_security_main, "field 'sbSecurityMain' and method 'onClick'");
      target.sbSecurityMain = finder.castView(view, R.id.sb_security_main, "field 'sbSecurityMain'");
      viewSecurityMain = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The other five switches get no click listener here; the activity's checked-change listener
      // handles their state changes.
      target.sbSecurityDrag = finder.findRequiredViewAsType(source, R.id.sb_security_drag, "field 'sbSecurityDrag'", SwitchButton.class);
      target.sbSecurityOut = finder.findRequiredViewAsType(source, R.id.sb_security_out, "field 'sbSecurityOut'", SwitchButton.class);
      target.sbSecurityVoice = finder.findRequiredViewAsType(source, R.id.sb_security_voice, "field 'sbSecurityVoice'", SwitchButton.class);
      target.sbSecurityVibrate = finder.findRequiredViewAsType(source, R.id.sb_security_vibrate, "field 'sbSecurityVibrate'", SwitchButton.class);
      target.sbSecurityStart = finder.findRequiredViewAsType(source, R.id.sb_security_start, "field 'sbSecurityStart'", SwitchButton.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is set to null at the end of unbind, so any later call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.viewLeftBackTitle = null;
      target.tvCenterBackTitle = null;
      target.sbSecurityMain = null;
      target.sbSecurityDrag = null;
      target.sbSecurityOut = null;
      target.sbSecurityVoice = null;
      target.sbSecurityVibrate = null;
      target.sbSecurityStart = null;

      // Only the click listeners are removed through the saved references; the checked-change
      // listeners the activity set on the switches are left in place.
      viewTitleLeft.setOnClickListener(null);
      viewTitleLeft = null;
      viewSecurityMain.setOnClickListener(null);
      viewSecurityMain = null;

      this.target = null;
    }
  }
}
