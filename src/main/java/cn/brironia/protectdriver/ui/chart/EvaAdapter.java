package cn.brironia.protectdriver.ui.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.brironia.protectdriver.util.MyBaseAdapter;

/**
 * Grid cells of the driving figures. Each item is one text of the form
 * "\n&lt;label&gt;\n&lt;value&gt;&lt;unit&gt;\n", shown centred in a TextView built in code.
 */
public class EvaAdapter extends MyBaseAdapter<String> {

    public EvaAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        // Recycled cells are reused, and only their text is replaced.
        if (convertView instanceof TextView) {
            tv = (TextView) convertView;
        } else {
            tv = new TextView(context);
            tv.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setLineSpacing(0, 1.1f);
        }
        tv.setText(getItems().get(position));
        return tv;
    }
}
