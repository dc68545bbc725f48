/*
 * Binds the views of a RankActivity layout into the activity's fields and wires two of them to its
 * click handler. bind() only builds an InnerUnbinder, whose constructor does all the work: it
 * looks up each required view by id from source through the Finder, casts it and stores it on the
 * target. unbind() reverses this by nulling the fields, detaching both listeners and clearing the
 * target, so it can run only once.
 */
package cn.brironia.protectdriver.ui.rank;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brironia.protectdriver.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Automatically generated file. Do not modify!
 */
public class RankActivity$$ViewBinder<T extends cn.brironia.protectdriver.ui.rank.RankActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends cn.brironia.protectdriver.ui.rank.RankActivity> implements Unbinder {
    protected T target;

    /**
     * Keeps the rank_mine_name view so unbind can detach its click listener after the target field
     * is cleared.
     */
    private View view2131231005;

    /**
     * Keeps the tv_title_left view for the same listener removal in unbind.
     */
    private View view2131231252;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.rankNumber = finder.findRequiredViewAsType(source, R.id.rank_number, "field 'rankNumber'", TextView.class);
      // The untyped lookup is used because the raw view is needed twice, once cast into the field
      // and once for attaching the listener.
      view = finder.findRequiredView(source, R.id.rank_mine_name, "field 'rankMineName' and method 'onClick'");
      target.rankMineName = finder.castView(view, R.id.rank_mine_name, "field 'rankMineName'");
      view2131231005 = view;
      // The debouncing listener drops rapid repeat clicks and forwards the rest to target.onClick,
      // which tells the sources apart by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.rankScore = finder.findRequiredViewAsType(source, R.id.rank_score, "field 'rankScore'", TextView.class);
      target.rankList = finder.findRequiredViewAsType(source, R.id.rank_list, "field 'rankList'", ListView.class);
      target.tvTitleMid = finder.findRequiredViewAsType(source, R.id.tv_title_mid, "field 'tvTitleMid'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_title_left, "field 'tvTitleLeft' and method 'onClick'");
      target.tvTitleLeft = finder.castView(view, R.id.tv_title_left, "field 'tvTitleLeft'");
      view2131231252 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvTitleRight = finder.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
      target.imageRankIV = finder.findRequiredViewAsType(source, R.id.image_rank_IV, "field 'imageRankIV'", CircleImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call fails instead of dereferencing
      // cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rankNumber = null;
      target.rankMineName = null;
      target.rankScore = null;
      target.rankList = null;
      target.tvTitleMid = null;
      target.tvTitleLeft = null;
      target.tvTitleRight = null;
      target.imageRankIV = null;

      // Removing the listeners stops the views from holding the target through the anonymous
      // listener classes.
      view2131231005.setOnClickListener(null);
      view2131231005 = null;
      view2131231252.setOnClickListener(null);
      view2131231252 = null;

      this.target = null;
    }
  }
}
