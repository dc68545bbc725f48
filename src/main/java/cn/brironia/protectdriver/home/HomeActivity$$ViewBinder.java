/*
 * Finds HomeActivity's views through the Finder, writes them into the activity's fields and
 * attaches click listeners that forward to target.onClick; unbind undoes both. Each bind call
 * makes a new InnerUnbinder, which keeps the target and the six clickable views until unbind
 * clears them, so the returned Unbinder is what the caller holds on to.
 */
package cn.brironia.protectdriver.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brironia.protectdriver.R;

import com.youth.banner.Banner;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds HomeActivity's banner, title views and tiles. Clicks on the six tiles go to onClick.
 */
public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ViewBinder<T> {
  /**
   * The unbinder is returned, not kept here; if the caller drops it, the fields and listeners stay
   * in place with nothing left to clear them.
   */
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends HomeActivity> implements Unbinder {
    /**
     * Set back to null by unbind, which is how a second unbind is detected.
     */
    protected T target;

    /**
     * The six tiles are kept here so that unbind can remove their listeners.
     */
    private View viewMycar;

    private View viewMonitor;

    private View viewRank;

    private View viewCarbon;

    private View viewBehavior;

    private View viewSign;

    /**
     * Every lookup is a required one, so a layout missing any of these ids fails here rather than
     * leaving a null field.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.banner = finder.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
      // The view is looked up once and used twice, as the field and as the click source; the
      // description names both so a failure message points at each use.
      view = finder.findRequiredView(source, R.id.tv_mycar, "field 'tvMycar' and method 'onClick'");
      target.tvMycar = finder.castView(view, R.id.tv_mycar, "field 'tvMycar'");
      viewMycar = view;
      // The listener goes on the found view itself, so onClick receives the tapped tile as p0.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Calls through the final constructor parameter, not this.target, so the call does not
          // read the field that unbind clears.
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_monitor, "field 'tvMonitor' and method 'onClick'");
      target.tvMonitor = finder.castView(view, R.id.tv_monitor, "field 'tvMonitor'");
      viewMonitor = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_rank, "field 'tvRank' and method 'onClick'");
      target.tvRank = finder.castView(view, R.id.tv_rank, "field 'tvRank'");
      viewRank = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_carbon, "field 'tvCarbon' and method 'onClick'");
      target.tvCarbon = finder.castView(view, R.id.tv_carbon, "field 'tvCarbon'");
      viewCarbon = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_behavior, "field 'tvBehavior' and method 'onClick'");
      target.tvBehavior = finder.castView(view, R.id.tv_behavior, "field 'tvBehavior'");
      viewBehavior = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Views without a click handler are found and cast in one call.
      target.tvLeftTitleHome = finder.findRequiredViewAsType(source, R.id.tv_left_title_home, "field 'tvLeftTitleHome'", TextView.class);
      target.tvRightTitleHome = finder.findRequiredViewAsType(source, R.id.tv_right_title_home, "field 'tvRightTitleHome'", TextView.class);
      target.ivMsgTitleHome = finder.findRequiredViewAsType(source, R.id.iv_msg_title_home, "field 'ivMsgTitleHome'", ImageView.class);
      view = finder.findRequiredView(source, R.id.tv_sign, "field 'tvSign' and method 'onClick'");
      target.tvSign = finder.castView(view, R.id.tv_sign, "field 'tvSign'");
      viewSign = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.ivTitleHome = finder.findRequiredViewAsType(source, R.id.iv_title_home, "field 'ivTitleHome'", CircleImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind twice throws rather than silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing the fields drops the activity's references to its views.
      target.banner = null;
      target.tvMycar = null;
      target.tvMonitor = null;
      target.tvRank = null;
      target.tvCarbon = null;
      target.tvBehavior = null;
      target.tvLeftTitleHome = null;
      target.tvRightTitleHome = null;
      target.ivMsgTitleHome = null;
      target.tvSign = null;
      target.ivTitleHome = null;

      // Each listener captures the activity, so removing it breaks the link from the views back to
      // it.
      viewMycar.setOnClickListener(null);
      viewMycar = null;
      viewMonitor.setOnClickListener(null);
      viewMonitor = null;
      viewRank.setOnClickListener(null);
      viewRank = null;
      viewCarbon.setOnClickListener(null);
      viewCarbon = null;
      viewBehavior.setOnClickListener(null);
      viewBehavior = null;
      viewSign.setOnClickListener(null);
      viewSign = null;

      // Marks the bindings as cleared for the check at the top.
      this.target = null;
    }
  }
}
