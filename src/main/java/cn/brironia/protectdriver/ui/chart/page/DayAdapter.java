/*
 * Binds a list of per-trip beans to rows showing trip time, score with a three-band level,
 * acceleration, deceleration and turn counts, a detail toggle and a two-button answer group. The
 * page feeds rows through setData, addData and clearAll, each followed by notifyDataSetChanged,
 * and registers one callback for detail taps and one for answer changes. getView reuses rows
 * through a ViewHolder kept as the view tag. It restores the bean's answer with the group listener
 * detached, then reattaches the listener so that only later changes write back into items.
 */
package cn.brironia.protectdriver.ui.chart.page;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.model.DayBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 日出行
 */
public class DayAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount works before any data arrives. setData stores the caller's list
     * itself, so later edits by either side are shared.
     */
    private ArrayList<DayBean> items = new ArrayList<>();
    private Activity context;
    private LayoutInflater inflater;
    private onClickDetails onClickDetails;
    private OnCheckedRG onCheckedRg;
    private static final String TAG = "DayAdapter";

    public DayAdapter(Activity context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    /**
     * A null argument keeps the current list, but observers are still notified.
     */
    public void setData(ArrayList<DayBean> data) {
        if (data != null) {
            items = data;
        }
        notifyDataSetChanged();
    }

    public void addData(ArrayList<DayBean> data) {
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears in place, so a list handed in earlier through setData is emptied for its owner as
     * well.
     */
    public void clearAll() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DayBean getItem(int position) {
        // Returns null for any index outside 0..size-1. For example, with three items both -1 and
        // 3 give null.
        if (position < 0 || items.size() == 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On first use a row inflates the layout and caches its eleven child lookups in a
        // ViewHolder. A recycled row takes that holder back from its tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.day_list_item_layout, null);
            holder.tv_for_time = convertView.findViewById(R.id.tv_for_time);
            holder.tv_drive_score = convertView.findViewById(R.id.tv_drive_score);
            holder.tv_drive_level = convertView.findViewById(R.id.tv_drive_level);
            holder.tv_accelerate = convertView.findViewById(R.id.tv_accelerate);
            holder.tv_decelerate = convertView.findViewById(R.id.tv_decelerate);
            holder.tv_swerve = convertView.findViewById(R.id.tv_swerve);
            holder.tv_check = convertView.findViewById(R.id.tv_check);
            holder.LL_detail = convertView.findViewById(R.id.LL_detail);
            holder.rg_voice = convertView.findViewById(R.id.rg_Voice);
            holder.rb_shi = convertView.findViewById(R.id.rb_shi);
            holder.rb_fou = convertView.findViewById(R.id.rb_fou);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // check and clearCheck below fire the group's listener. If the previous row's listener
        // were still attached, restoring this row would write an answer into another row's bean
        // and report it to the page.
        holder.rg_voice.setOnCheckedChangeListener(null);
        final DayBean bean = getItem(position);
        final double score = bean.scroe;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // bean.time is in seconds. Multiplying by the long literal 1000L gives milliseconds in
        // long arithmetic.
        Date date = new Date(bean.time * 1000L);
        String dateTime = formatter.format(date);
        holder.tv_for_time.setText(dateTime);
        holder.tv_drive_score.setText(score + "");
        // Three bands: 90 and up, 70 to below 90, and below 70. For example, 85 falls in the
        // middle band.
        if (score >= 90) {
            holder.tv_drive_level.setText("好");
        } else if (score >= 70 && score < 90) {
            holder.tv_drive_level.setText("中");
        } else if (score < 70) {
            holder.tv_drive_level.setText("差");
        }
        holder.tv_accelerate.setText(bean.accelerate + "");
        holder.tv_decelerate.setText(bean.deceleration + "");
        holder.tv_swerve.setText(bean.turn + "");
        // A list value of 1 shows the detail block and hides the icon, and 0 does the reverse. Any
        // other value leaves both views as the recycled row last had them.
        if (bean.list == 1) {
            holder.LL_detail.setVisibility(View.VISIBLE);
            holder.tv_check.setVisibility(View.GONE);
        } else if (bean.list == 0) {
            holder.tv_check.setVisibility(View.VISIBLE);
            holder.LL_detail.setVisibility(View.GONE);
        }
        final ViewHolder clickHolder = holder;
        // The tap changes only this view, not bean.list, so a later rebind of the row shows the
        // state from the bean again.
        holder.tv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickDetails != null) {
                    onClickDetails.detailClick(position, bean.travel_id);
                }
                clickHolder.LL_detail.setVisibility(View.VISIBLE);
                clickHolder.tv_check.setVisibility(View.GONE);
            }
        });
        // 是 checks the first button and 否 the second. Null, empty or any other text clears the
        // group.
        if (!TextUtils.isEmpty(bean.getAnser())) {
            if (bean.getAnser().equals("是")) {
                holder.rg_voice.check(R.id.rb_shi);
            } else if (bean.getAnser().equals("否")) {
                holder.rg_voice.check(R.id.rb_fou);
            } else {
                holder.rg_voice.clearCheck();
            }
        } else {
            holder.rg_voice.clearCheck();
        }
        final View finalConvertView = convertView;
        holder.rg_voice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //给Date的Anser赋值
                DayBean item = items.get(position);


                // The list is read directly rather than through getItem, so this check covers only
                // a null element stored in the list.
                if (item == null) {
                    return;
                }
                // An id that matches neither button, such as -1 after the group is cleared, leaves
                // the stored answer unchanged but still reports the change.
                switch (checkedId) {
                    case R.id.rb_shi:
                        item.setAnser("是");
                        break;
                    case R.id.rb_fou:
                        item.setAnser("否");
                        break;

                }
                onCheckedRg.rgChange(finalConvertView, position, items.get(position));
            }
        });
        Log.d(TAG, "getView:===" + bean.sound);
        // The listener is already attached here, so setChecked on a button that was not yet
        // checked fires onCheckedChanged, which writes the answer and calls rgChange. The page
        // uploads only for beans whose sound is still "-1". Any other sound value leaves the
        // buttons enabled as the recycled row had them.
        switch (bean.sound) {
            //还没上传过是否有问题
            case "-1":
                holder.rb_shi.setEnabled(true);
                holder.rb_fou.setEnabled(true);
                break;
            //已经上传过，回答否
            case "0":
                holder.rb_fou.setChecked(true);
                holder.rb_shi.setEnabled(false);
                holder.rb_fou.setEnabled(false);
                break;
            //已经上传过，回答是
            case "1":
                holder.rb_shi.setChecked(true);
                holder.rb_shi.setEnabled(false);
                holder.rb_fou.setEnabled(false);
                break;
        }


        return convertView;
    }

    /**
     * Only the bean changes. Without a notifyDataSetChanged call, the row shows the new state the
     * next time getView binds it.
     */
    public void refreshPosition(int position, String sound) {

        items.get(position).setSound(sound);

    }

    public void setOnClickMyTextView(onClickDetails onClickDetails) {
        this.onClickDetails = onClickDetails;
    }

    /**
     * Receives the tapped row's position and its bean's travel_id.
     */
    public interface onClickDetails {
        void detailClick(int position, int travel_id);
    }

    public void setOnCheckedRg(OnCheckedRG onCheckedRg) {
        this.onCheckedRg = onCheckedRg;
    }

    public interface OnCheckedRG {
        void rgChange(View view, int positon, DayBean bean);

    }

    private class ViewHolder {
        private TextView tv_for_time;
        private TextView tv_drive_score;
        private TextView tv_drive_level;
        private TextView tv_accelerate;
        private TextView tv_decelerate;
        private TextView tv_swerve;
        private ImageView tv_check;
        private LinearLayout LL_detail;
        private RadioGroup rg_voice;
        private RadioButton rb_shi;
        private RadioButton rb_fou;
    }
}
