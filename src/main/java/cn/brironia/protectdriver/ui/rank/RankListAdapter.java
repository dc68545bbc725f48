/*
 * Backs the ranking ListView with RankingItem rows, each showing rank number, nickname, score and
 * a circular avatar. Callers replace the data with clearAll and setData; getView reuses recycled
 * rows through a ViewHolder stored in the row's tag. Each row's number colour depends on the
 * item's isRed flag, which the caller sets before passing the list in.
 */
package cn.brironia.protectdriver.ui.rank;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.model.RankingItem;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class RankListAdapter extends BaseAdapter {
    public Context ctx;
    /**
     * Starts as an empty list so getCount returns 0 before any data arrives.
     */
    private ArrayList<RankingItem> items = new ArrayList<>();

    public RankListAdapter(Context context) {
        this.ctx = context;
    }

    public void clearAll() {
        if (items != null) {
            items.clear();
        }
        this.notifyDataSetChanged();
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show up on the next refresh.
     */
    public void setData(ArrayList<RankingItem> itemData) {

        // A null or empty argument leaves the current items as they are and skips the refresh.
        if (itemData == null || itemData.size() == 0) {
            return;
        }

        items = itemData;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RankingItem getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position < 0 || items.isEmpty() || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with a null parent, so layout params from the row root are not applied
            // against the ListView.
            convertView = LayoutInflater.from(ctx).inflate(R.layout.rank_item_layout_tow, null);
            holder = new ViewHolder();
            holder.rank_number = (TextView) convertView.findViewById(R.id.rank_number);
            holder.rank_mine_name = (TextView) convertView.findViewById(R.id.rank_mine_name);
            holder.rank_score = (TextView) convertView.findViewById(R.id.rank_score);
            holder.rank_image = (CircleImageView) convertView.findViewById(R.id.image_rank_IV);
            // The holder is stored in the tag so a recycled row skips the four findViewById
            // lookups.
            convertView.setTag(holder);
            convertView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RankingItem item = getItem(position);
        // Both branches set a colour, because a recycled row may still carry the colour of its
        // previous item.
        if (item.isRed) {
            holder.rank_number.setTextColor(ctx.getResources().getColor(R.color.red));
        } else {
            holder.rank_number.setTextColor(ctx.getResources().getColor(R.color.black));
        }
        // Concatenating with an empty string turns the sort value into text.
        holder.rank_number.setText(item.sort + "");
        holder.rank_mine_name.setText(item.nickname);
        holder.rank_score.setText(item.score + "分");
        // An empty image address loads the placeholder directly; a failed download falls back to
        // the same placeholder.
        if (TextUtils.isEmpty(item.image)) {
            Picasso.with(ctx).load(R.mipmap.ic_home_2).into(holder.rank_image);
        } else {
            Picasso.with(ctx).load(item.image).error(R.mipmap.ic_home_2).into(holder.rank_image);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView rank_number;
        TextView rank_mine_name;
        TextView rank_score;
        CircleImageView rank_image;
    }
}
