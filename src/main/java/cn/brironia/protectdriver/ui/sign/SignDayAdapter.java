/*
 * Adapts a map of day-number strings to signed flags for a GridView of one month's days. Position
 * i maps to the key for day i+1, so position 0 shows day 1. Each cell either shows the sign mark
 * with blank text or shows its day number with the mark hidden. Views are recycled through a
 * ViewHolder stored in each cell's tag.
 */
package cn.brironia.protectdriver.ui.sign;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brironia.protectdriver.R;

import java.util.HashMap;

public class SignDayAdapter extends BaseAdapter {
    private static final String TAG = "SignDayAdapter";
    private HashMap<String, Boolean> items;
    private Context context;
    public SignDayAdapter(HashMap<String, Boolean> items,Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count is the map size, and position i reads key i+1, so the keys must run from "1"
        // up to the count. If a key is missing, get returns null, and unboxing it in getView
        // throws.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed flag for the day, not a view or a day number.
        return items.get("" + (i + 1));
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Inflation and child lookups happen only for new cells. Recycled cells reuse the holder
        // kept in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sign_gd, viewGroup, false);
            ViewHolder vh = new ViewHolder();
            vh.tv = (TextView) convertView.findViewById(R.id.tv_day);
            vh.iv = (ImageView) convertView.findViewById(R.id.iv_sign);
            convertView.setTag(vh);
        }
        ViewHolder vh = (ViewHolder) convertView.getTag();
        // Signed days show the sign mark, and unsigned days show their number. Both are set each
        // time, because a recycled cell still shows its previous day.
        if(items.get(""+(i+1))){
            Log.d(TAG, "getView: " + String.valueOf(items.get(""+(i+1))));
            vh.iv.setVisibility(View.VISIBLE);
            vh.tv.setText("");
        }else {
            Log.d(TAG, "getView: " + (i+1));
            vh.iv.setVisibility(View.GONE);
            vh.tv.setText((i+1)+"");
        }

        return convertView;
    }

    static class ViewHolder {
        TextView tv;
        ImageView iv;
    }
}
