/*
 * Wires the views of a TraceFragment's layout into its fields and clears them again. bind returns
 * an InnerUnbinder whose constructor looks up each view by id in source through the Finder and
 * assigns it to the matching field of the target. unbind sets those same fields back to null and
 * then drops the target, so the binder can be used for one unbind only.
 */
package cn.brironia.protectdriver.ui.mycar;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.widgets.DateChangeLayout;
import cn.brironia.protectdriver.widgets.TwoTextView;

public class TraceFragment$$ViewBinder<T extends TraceFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The returned Unbinder is the only handle for clearing these fields later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TraceFragment> implements Unbinder {
    /**
     * Non-null between binding and unbind; it doubles as the flag that unbind has already run.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Required lookups: a missing id or a view of another type fails here at bind time rather
      // than leaving a null field for later code to hit.
      target.dateTrace = finder.findRequiredViewAsType(source, R.id.date_trace, "field 'dateTrace'", DateChangeLayout.class);
      target.ttvTraceCarplate = finder.findRequiredViewAsType(source, R.id.ttv_trace_carplate, "field 'ttvTraceCarplate'", TwoTextView.class);
      target.ttvTraceAvespeed = finder.findRequiredViewAsType(source, R.id.ttv_trace_avespeed, "field 'ttvTraceAvespeed'", TwoTextView.class);
      target.ttvTraceDaylength = finder.findRequiredViewAsType(source, R.id.ttv_trace_daylength, "field 'ttvTraceDaylength'", TwoTextView.class);
      target.ttvTraceDayoil = finder.findRequiredViewAsType(source, R.id.ttv_trace_dayoil, "field 'ttvTraceDayoil'", TwoTextView.class);
      target.recycleViewTrace = finder.findRequiredViewAsType(source, R.id.recycleView_trace, "field 'recycleViewTrace'", RecyclerView.class);
      target.tvTraceEmpty = finder.findRequiredViewAsType(source, R.id.tv_trace_empty, "field 'tvTraceEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.dateTrace = null;
      target.ttvTraceCarplate = null;
      target.ttvTraceAvespeed = null;
      target.ttvTraceDaylength = null;
      target.ttvTraceDayoil = null;
      target.recycleViewTrace = null;
      target.tvTraceEmpty = null;

      // Cleared last, after every field is nulled, so the guard above trips on any later call.
      this.target = null;
    }
  }
}
