/*
 * Displays one ranking row: an avatar, a name, a plate number, a rank or value line, a count line
 * and a star rating. Construction inflates the row layout into this view and binds the child
 * fields. After that the setters write straight into those children, and setImage loads the avatar
 * asynchronously through Picasso.
 */
package cn.brironia.protectdriver.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brironia.protectdriver.R;

import com.squareup.picasso.Picasso;

/**
 * 自定义排名条目
 */

public class ItemRankView extends FrameLayout {

    @BindView(R.id.iv_item_rank)
    ImageView ivItemRank;
    @BindView(R.id.tv_item_rank_name)
    TextView tvItemRankName;
    @BindView(R.id.tv_item_rank_carplate)
    TextView tvItemRankCarplate;
    @BindView(R.id.tv_item_rank_rank)
    TextView tvItemRankRank;
    @BindView(R.id.tv_item_rank_num)
    TextView tvItemRankNum;
    @BindView(R.id.rb_item_rank)
    RatingBar rbItemRank;

    /**
     * Only the AttributeSet constructors are offered, and both route to init.
     */
    public ItemRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ItemRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.item_rank, this);
        // Binding must follow the inflate, because the binder looks up each child by id under this
        // view and fails if it is not there yet.
        ButterKnife.bind(this);
    }

    /**
     * 设置姓名
     *
     * @param name
     */
    public void setName(String name) {
        tvItemRankName.setText(name);
    }

    /**
     * 设置车牌号
     *
     * @param carplate
     */
    public void setCarPlate(String carplate) {
        tvItemRankCarplate.setText(carplate);
    }

    /**
     * 设置排名
     *
     * @param text
     */
    public void setRankNum(String text) {
        tvItemRankNum.setText(text);
    }

    /**
     * 评分
     *
     * @param star
     */
    public void setStar(float star) {
        // Visibility is set to VISIBLE on every call, so whatever visibility the bar had before, a
        // row shows its stars once this has been called.
        rbItemRank.setVisibility(View.VISIBLE);
        rbItemRank.setRating(star);
    }

    /**
     * 设置所得分数
     *
     * @param score
     */
    public void setScore(String score) {
        // setScore and setEarn both write to tvItemRankRank, so whichever runs last decides the
        // text, e.g. "95分" or "￥95".
        tvItemRankRank.setText(score + "分");
    }

    /**
     * 设置收入
     *
     * @param earn
     */
    public void setEarn(String earn) {
        tvItemRankRank.setText("￥" + earn);
    }

    /**
     * 设置头像
     *
     * @param url
     */
    public void setImage(String url) {
        // The image arrives in ivItemRank after loading finishes, not during this call. If loading
        // fails, the default user icon is shown instead.
        Picasso.with(getContext()).load(url)
                .error(R.mipmap.user)
                .into(ivItemRank);
    }
}
