/*
 * Binds the six child views of an ItemRankView into its fields and later clears them. bind hands
 * off to InnerUnbinder, whose constructor looks up each view by id in source and stores it,
 * failing through the Finder if one is missing or of the wrong type. unbind nulls the same six
 * fields and drops its target reference.
 */
package cn.brironia.protectdriver.widgets;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brironia.protectdriver.R;

public class ItemRankView$$ViewBinder<T extends ItemRankView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned unbinder holds the target, so unbinding goes through that object rather than
    // through the binder.
    return new ItemRankView$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ItemRankView> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.ivItemRank = finder.findRequiredViewAsType(source, R.id.iv_item_rank, "field 'ivItemRank'", ImageView.class);
      target.tvItemRankName = finder.findRequiredViewAsType(source, R.id.tv_item_rank_name, "field 'tvItemRankName'", TextView.class);
      target.tvItemRankCarplate = finder.findRequiredViewAsType(source, R.id.tv_item_rank_carplate, "field 'tvItemRankCarplate'", TextView.class);
      target.tvItemRankRank = finder.findRequiredViewAsType(source, R.id.tv_item_rank_rank, "field 'tvItemRankRank'", TextView.class);
      target.tvItemRankNum = finder.findRequiredViewAsType(source, R.id.tv_item_rank_num, "field 'tvItemRankNum'", TextView.class);
      target.rbItemRank = finder.findRequiredViewAsType(source, R.id.rb_item_rank, "field 'rbItemRank'", RatingBar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call fails instead of silently
      // passing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivItemRank = null;
      target.tvItemRankName = null;
      target.tvItemRankCarplate = null;
      target.tvItemRankRank = null;
      target.tvItemRankNum = null;
      target.rbItemRank = null;

      this.target = null;
    }
  }
}
