/*
 * Connects TrackActivity's fields to the views in its layout and sends clicks on three of those
 * views to the activity's onClick, then undoes all of it on request. bind only creates an
 * InnerUnbinder, whose constructor performs every lookup and attaches every listener. The unbinder
 * keeps the target and the three clickable views, so unbind can null the activity's fields and
 * remove the listeners. It must be called once, after bind.
 */
package cn.brironia.protectdriver.ui.mycar.trackplay;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brironia.protectdriver.R;

import com.amap.api.maps.MapView;

public class TrackActivity$$ViewBinder<T extends TrackActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The returned unbinder is the only handle for releasing these bindings; the caller has to
    // keep it and call unbind later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TrackActivity> implements Unbinder {
    protected T target;

    /**
     * The three clickable views are kept here as well as on the target, because unbind clears the
     * target's fields before it removes the listeners.
     */
    private View viewCbTrackPlay;

    private View viewTvTitleLeft;

    private View viewTvTitleRight;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // The quoted text names the field, so a lookup failure can report which binding it was.
      target.tvTabTrackLength = finder.findRequiredViewAsType(source, R.id.tv_tab_track_length, "field 'tvTabTrackLength'", TextView.class);
      target.tvTabTrackSpeed = finder.findRequiredViewAsType(source, R.id.tv_tab_track_speed, "field 'tvTabTrackSpeed'", TextView.class);
      target.tvTabTrackOil = finder.findRequiredViewAsType(source, R.id.tv_tab_track_oil, "field 'tvTabTrackOil'", TextView.class);
      target.tvTabTrackTime = finder.findRequiredViewAsType(source, R.id.tv_tab_track_time, "field 'tvTabTrackTime'", TextView.class);
      View view;
      // One lookup serves both the field and the listener, so castView is used instead of
      // findRequiredViewAsType and the plain View is kept for setOnClickListener.
      view = finder.findRequiredView(source, R.id.cb_track_play, "field 'cbTrackPlay' and method 'onClick'");
      target.cbTrackPlay = finder.castView(view, R.id.cb_track_play, "field 'cbTrackPlay'");
      viewCbTrackPlay = view;
      // All three listeners call the same target.onClick, which tells the views apart by id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvTitleMid = finder.findRequiredViewAsType(source, R.id.tv_title_mid, "field 'tvTitleMid'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_title_left, "field 'tvTitleLeft' and method 'onClick'");
      target.tvTitleLeft = finder.castView(view, R.id.tv_title_left, "field 'tvTitleLeft'");
      viewTvTitleLeft = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight' and method 'onClick'");
      target.tvTitleRight = finder.castView(view, R.id.tv_title_right, "field 'tvTitleRight'");
      viewTvTitleRight = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mapviewTrack = finder.findRequiredViewAsType(source, R.id.mapview_track, "field 'mapviewTrack'", MapView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here, because this.target is set to null only at the end of the
      // first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTabTrackLength = null;
      target.tvTabTrackSpeed = null;
      target.tvTabTrackOil = null;
      target.tvTabTrackTime = null;
      target.cbTrackPlay = null;
      target.tvTitleMid = null;
      target.tvTitleLeft = null;
      target.tvTitleRight = null;
      target.mapviewTrack = null;

      // The listeners are removed through the saved views, since the target's fields are already
      // null at this point.
      viewCbTrackPlay.setOnClickListener(null);
      viewCbTrackPlay = null;
      viewTvTitleLeft.setOnClickListener(null);
      viewTvTitleLeft = null;
      viewTvTitleRight.setOnClickListener(null);
      viewTvTitleRight = null;

      this.target = null;
    }
  }
}
