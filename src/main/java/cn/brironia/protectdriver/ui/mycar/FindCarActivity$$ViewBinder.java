/*
 * Binds FindCarActivity's map view, title bar, top status texts and bottom location texts to its
 * fields by resource id. Four of those views also get click listeners that forward to the
 * activity's onClick: the title's left view, the car button, the user button and the bottom
 * navigation button. Each of these four views is kept in its own field, so that unbind can detach
 * the listener after nulling all fourteen bound fields. The lookups run in the InnerUnbinder
 * constructor when bind is called. A second unbind throws because the target has already been
 * cleared.
 */
package cn.brironia.protectdriver.ui.mycar;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brironia.protectdriver.R;

import com.amap.api.maps.MapView;

public class FindCarActivity$$ViewBinder<T extends FindCarActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FindCarActivity> implements Unbinder {
    protected T target;

    /**
     * The four view fields below hold the views that received listeners, so that unbind can reach
     * them after the activity's fields are nulled.
     */
    private View view2131231252;

    private View view2131231151;

    private View view2131231156;

    private View view2131231146;

    /**
     * Every lookup is a required one: a view that is missing or of the wrong type throws, and the
     * quoted description names the field in the message.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mvFindcar = finder.findRequiredViewAsType(source, R.id.mv_findcar, "field 'mvFindcar'", MapView.class);
      target.tvTitleMid = finder.findRequiredViewAsType(source, R.id.tv_title_mid, "field 'tvTitleMid'", TextView.class);
      // The view is looked up once and then cast for the field, so the field and the listener
      // always refer to the same view object.
      View view = finder.findRequiredView(source, R.id.tv_title_left, "field 'tvTitleLeft' and method 'onClick'");
      target.tvTitleLeft = finder.castView(view, R.id.tv_title_left, "field 'tvTitleLeft'");
      view2131231252 = view;
      // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, which then
      // forwards to the activity's single onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvTitleRight = finder.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
      // This view is bound without a type check because the field is a plain View. Its id,
      // layout_top_findcar, differs from the field's name.
      target.layout_top_tab = finder.findRequiredView(source, R.id.layout_top_findcar, "field 'layout_top_tab'");
      target.tvFcTopStatus = finder.findRequiredViewAsType(source, R.id.tv_fc_top_status, "field 'tvFcTopStatus'", TextView.class);
      target.tvFcTopSpeed = finder.findRequiredViewAsType(source, R.id.tv_fc_top_speed, "field 'tvFcTopSpeed'", TextView.class);
      target.tvFcTopRound = finder.findRequiredViewAsType(source, R.id.tv_fc_top_round, "field 'tvFcTopRound'", TextView.class);
      target.tvFcTopOil = finder.findRequiredViewAsType(source, R.id.tv_fc_top_oil, "field 'tvFcTopOil'", TextView.class);
      // The local variable view is reused for each clickable view. Each one is first stored in its
      // own field, so later reassignments do not lose it.
      view = finder.findRequiredView(source, R.id.tv_fc_car, "field 'tvFcCar' and method 'onClick'");
      target.tvFcCar = finder.castView(view, R.id.tv_fc_car, "field 'tvFcCar'");
      view2131231151 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_fc_user, "field 'tvFcUser' and method 'onClick'");
      target.tvFcUser = finder.castView(view, R.id.tv_fc_user, "field 'tvFcUser'");
      view2131231156 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvFcBottomLoc = finder.findRequiredViewAsType(source, R.id.tv_fc_bottom_loc, "field 'tvFcBottomLoc'", TextView.class);
      target.tvFcBottomTime = finder.findRequiredViewAsType(source, R.id.tv_fc_bottom_time, "field 'tvFcBottomTime'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_fc_bottom_fc, "field 'tvFcBottomFc' and method 'onClick'");
      target.tvFcBottomFc = finder.castView(view, R.id.tv_fc_bottom_fc, "field 'tvFcBottomFc'");
      view2131231146 = view;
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
      // target is nulled at the end of unbind, so calling unbind twice fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mvFindcar = null;
      target.tvTitleMid = null;
      target.tvTitleLeft = null;
      target.tvTitleRight = null;
      target.layout_top_tab = null;
      target.tvFcTopStatus = null;
      target.tvFcTopSpeed = null;
      target.tvFcTopRound = null;
      target.tvFcTopOil = null;
      target.tvFcCar = null;
      target.tvFcUser = null;
      target.tvFcBottomLoc = null;
      target.tvFcBottomTime = null;
      target.tvFcBottomFc = null;

      // Each anonymous listener captures target, so clearing the listeners stops the views from
      // holding the activity.
      view2131231252.setOnClickListener(null);
      view2131231252 = null;
      view2131231151.setOnClickListener(null);
      view2131231151 = null;
      view2131231156.setOnClickListener(null);
      view2131231156 = null;
      view2131231146.setOnClickListener(null);
      view2131231146 = null;

      this.target = null;
    }
  }
}
