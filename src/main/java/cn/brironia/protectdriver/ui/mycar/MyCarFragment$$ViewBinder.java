/*
 * Connects MyCarFragment's fields to the views of its layout and routes clicks on four of them to
 * the fragment. bind returns an InnerUnbinder whose constructor finds each view by id in source
 * and casts it to its field's type. The plate text and the find-car and trace buttons go to
 * onClick(View), and the edit view goes to the no-argument onClick. unbind reverses this: it nulls
 * every field, removes the four listeners and drops the target, and it may run only once.
 */
package cn.brironia.protectdriver.ui.mycar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brironia.protectdriver.R;

public class MyCarFragment$$ViewBinder<T extends cn.brironia.protectdriver.ui.mycar.MyCarFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends cn.brironia.protectdriver.ui.mycar.MyCarFragment> implements Unbinder {
    /**
     * The four clickable views are kept here as well as in the fragment's fields, because the edit
     * view has no field and unbind still has to reach it to remove its listener.
     */
    private View carplateView;

    private View fcView;

    private View traceView;

    private View editView;
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.ivMcCar = finder.findRequiredViewAsType(source, R.id.iv_mc_car, "field 'ivMcCar'", ImageView.class);
      target.tvMcCarbrand = finder.findRequiredViewAsType(source, R.id.tv_mc_carbrand, "field 'tvMcCarbrand'", TextView.class);
      View view;
      view = finder.findRequiredView(source, R.id.tv_mc_carplate, "field 'tvMcCarplate' and method 'onClick'");
      target.tvMcCarplate = finder.castView(view, R.id.tv_mc_carplate, "field 'tvMcCarplate'");
      carplateView = view;
      // DebouncingOnClickListener ignores a click that comes while the one before is still being
      // handled, so a quick double tap does not, for example, push two trace screens.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvMcCarmodel = finder.findRequiredViewAsType(source, R.id.tv_mc_carmodel, "field 'tvMcCarmodel'", TextView.class);
      target.tvMcImei = finder.findRequiredViewAsType(source, R.id.tv_mc_imei, "field 'tvMcImei'", TextView.class);
      target.tvMcTotallength = finder.findRequiredViewAsType(source, R.id.tv_mc_totallength, "field 'tvMcTotallength'", TextView.class);
      target.tvMcAveoil = finder.findRequiredViewAsType(source, R.id.tv_mc_aveoil, "field 'tvMcAveoil'", TextView.class);
      target.tvMcTime = finder.findRequiredViewAsType(source, R.id.tv_mc_time, "field 'tvMcTime'", TextView.class);
      target.tvMcAddr = finder.findRequiredViewAsType(source, R.id.tv_mc_addr, "field 'tvMcAddr'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_mc_fc, "field 'btnMcFc' and method 'onClick'");
      target.btnMcFc = finder.castView(view, R.id.btn_mc_fc, "field 'btnMcFc'");
      fcView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_mc_trace, "field 'btnMcTrace' and method 'onClick'");
      target.btnMcTrace = finder.castView(view, R.id.btn_mc_trace, "field 'btnMcTrace'");
      traceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvMcCarstyle = finder.findRequiredViewAsType(source, R.id.tv_mc_carstyle, "field 'tvMcCarstyle'", TextView.class);
      // Only a listener is attached here: the edit view has no field on the fragment, so
      // findRequiredView is used without a cast.
      view = finder.findRequiredView(source, R.id.tv_mycar_edit, "method 'onClick'");
      editView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Without this guard a second call would fail later on the view references, which the first
      // call already set to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivMcCar = null;
      target.tvMcCarbrand = null;
      target.tvMcCarplate = null;
      target.tvMcCarmodel = null;
      target.tvMcImei = null;
      target.tvMcTotallength = null;
      target.tvMcAveoil = null;
      target.tvMcTime = null;
      target.tvMcAddr = null;
      target.btnMcFc = null;
      target.btnMcTrace = null;
      target.tvMcCarstyle = null;

      // Removing the listeners drops their hold on target, so views that outlive this binding no
      // longer reach the fragment.
      carplateView.setOnClickListener(null);
      carplateView = null;
      fcView.setOnClickListener(null);
      fcView = null;
      traceView.setOnClickListener(null);
      traceView = null;
      editView.setOnClickListener(null);
      editView = null;
      this.target = null;
    }
  }
}
