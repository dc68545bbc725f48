/*
 * Binds the views of a MsgDetailActivity to its fields by resource id and sends clicks on the
 * title's left view to the activity's onClick. bind only creates an InnerUnbinder, and its
 * constructor does every lookup. unbind later clears the fields, detaches the listener and drops
 * the target, and a second unbind call throws.
 */
package cn.brironia.protectdriver.ui.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brironia.protectdriver.R;

public class MsgDetailActivity$$ViewBinder<T extends MsgDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MsgDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Keeps the clickable title view so unbind can remove the listener set on it.
     */
    private View view2131231252;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.tvTitleMid = finder.findRequiredViewAsType(source, R.id.tv_title_mid, "field 'tvTitleMid'", TextView.class);
      // One lookup serves both the field and the listener. The description string names both so
      // that a missing view gives a clear error.
      View view = finder.findRequiredView(source, R.id.tv_title_left, "field 'tvTitleLeft' and method 'onClick'");
      target.tvTitleLeft = finder.castView(view, R.id.tv_title_left, "field 'tvTitleLeft'");
      view2131231252 = view;
      // The anonymous listener captures target, so the view holds a reference to the activity
      // until unbind clears the listener.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvTitleMsgdetail = finder.findRequiredViewAsType(source, R.id.tv_title_msgdetail, "field 'tvTitleMsgdetail'", TextView.class);
      target.tvTimeMsg = finder.findRequiredViewAsType(source, R.id.tv_time_msg, "field 'tvTimeMsg'", TextView.class);
      target.tvDetailMsg = finder.findRequiredViewAsType(source, R.id.tv_detail_msg, "field 'tvDetailMsg'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end of unbind, so calling unbind twice fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitleMid = null;
      target.tvTitleLeft = null;
      target.tvTitleMsgdetail = null;
      target.tvTimeMsg = null;
      target.tvDetailMsg = null;

      view2131231252.setOnClickListener(null);
      view2131231252 = null;

      this.target = null;
    }
  }
}
