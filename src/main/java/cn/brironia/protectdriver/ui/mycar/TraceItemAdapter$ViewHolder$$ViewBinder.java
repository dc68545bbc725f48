/*
 * Wires the views of one trip row into the fields of a TraceItemAdapter.ViewHolder and clears them
 * again. bind returns an InnerUnbinder whose constructor finds each view by id in source through
 * the Finder and assigns it to the holder. unbind nulls the same fields and then drops the holder,
 * so each binder supports a single unbind.
 */
package cn.brironia.protectdriver.ui.mycar;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.widgets.TwoTextView;

public class TraceItemAdapter$ViewHolder$$ViewBinder<T extends TraceItemAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The returned Unbinder is the only way to clear these fields later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TraceItemAdapter.ViewHolder> implements Unbinder {
    /**
     * Non-null from construction until unbind; it also marks whether unbind has already run.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: a missing id or a wrong view type fails at bind time instead of
      // leaving a null field that would break the row's initView later.
      target.tvItemTraceTime = finder.findRequiredViewAsType(source, R.id.tv_item_trace_time, "field 'tvItemTraceTime'", TextView.class);
      target.ttvTraceFrom = finder.findRequiredViewAsType(source, R.id.ttv_trace_from, "field 'ttvTraceFrom'", TwoTextView.class);
      target.ttvTraceTo = finder.findRequiredViewAsType(source, R.id.ttv_trace_to, "field 'ttvTraceTo'", TwoTextView.class);
      target.ttvTraceLength = finder.findRequiredViewAsType(source, R.id.ttv_trace_length, "field 'ttvTraceLength'", TwoTextView.class);
      target.ttvTraceSpeed = finder.findRequiredViewAsType(source, R.id.ttv_trace_speed, "field 'ttvTraceSpeed'", TwoTextView.class);
      target.ttvTraceSpeedUp = finder.findRequiredViewAsType(source, R.id.ttv_trace_speed_up, "field 'ttvTraceSpeedUp'", TwoTextView.class);
      target.ttvTraceTurn = finder.findRequiredViewAsType(source, R.id.ttv_trace_turn, "field 'ttvTraceTurn'", TwoTextView.class);
      target.ttvTraceOil = finder.findRequiredViewAsType(source, R.id.ttv_trace_oil, "field 'ttvTraceOil'", TwoTextView.class);
      target.ttvTraceTime = finder.findRequiredViewAsType(source, R.id.ttv_trace_time, "field 'ttvTraceTime'", TwoTextView.class);
      target.ttvTraceSpeedDown = finder.findRequiredViewAsType(source, R.id.ttv_trace_speed_down, "field 'ttvTraceSpeedDown'", TwoTextView.class);
      target.ttvTraceJude = finder.findRequiredViewAsType(source, R.id.ttv_trace_jude, "field 'ttvTraceJude'", TwoTextView.class);
      // The row container; the holder attaches its click handler to this view.
      target.llItemTrace = finder.findRequiredViewAsType(source, R.id.ll_item_trace, "field 'llItemTrace'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind twice throws here instead of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Same fields as bound above, so every field set by the constructor is released.
      target.tvItemTraceTime = null;
      target.ttvTraceFrom = null;
      target.ttvTraceTo = null;
      target.ttvTraceLength = null;
      target.ttvTraceSpeed = null;
      target.ttvTraceSpeedUp = null;
      target.ttvTraceTurn = null;
      target.ttvTraceOil = null;
      target.ttvTraceTime = null;
      target.ttvTraceSpeedDown = null;
      target.ttvTraceJude = null;
      target.llItemTrace = null;

      // Cleared only after all fields are nulled, which arms the guard for any later call.
      this.target = null;
    }
  }
}
