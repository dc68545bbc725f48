/*
 * Lists one day's trips, one row per TraceInfo.ListBean. addItem appends trips and redraws the
 * list; onBindViewHolder has a recycled holder fill its rows from one trip and hands it the
 * adapter's click listener. Each bind also starts two address lookups through MyCarSource, one for
 * the start and one for the end coordinates. Because a holder can be bound to another trip before
 * a lookup returns, the holder remembers the trip it bound last and ignores results that arrive
 * for an earlier one. A click passes the row's trip to the listener set on the adapter.
 */
package cn.brironia.protectdriver.ui.mycar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.model.TraceInfo;
import cn.brironia.protectdriver.ui.mycar.data.MyCarSource;
import cn.brironia.protectdriver.widgets.TwoTextView;

import java.util.ArrayList;
import java.util.List;

public class TraceItemAdapter extends RecyclerView.Adapter<TraceItemAdapter.ViewHolder> {
    private Context context;
    private List<TraceInfo.ListBean> items;
    /**
     * Copied into each holder when it is bound, so it must be set before rows are clicked.
     */
    TraceItemAdapter.ViewHolder.OnItemClickListener listener;

    public TraceItemAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Appends to the items already held and never clears them; null input leaves the list
     * unchanged.
     */
    public void addItem(List<TraceInfo.ListBean> data) {
        if (data == null) {
            return;
        }
        items.addAll(data);
        // Redraws every row rather than only the new ones.
        notifyDataSetChanged();
    }



    @Override
    public TraceItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the RecyclerView for its layout params but not attached, since the
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_trace_rv, parent, false);
        return new TraceItemAdapter.ViewHolder(view);
    }

    public void setOnItemClickListener(ViewHolder.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(TraceItemAdapter.ViewHolder holder, int position) {
        TraceInfo.ListBean data = items.get(position);
        holder.initView(context, data);
        // Set again on every bind so a recycled holder always carries the adapter's current
        // listener.
        holder.setItemClickListener(listener);
    }



    @Override
    public int getItemCount() {
        return items.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        OnItemClickListener listener;
        /** The trip bound last; an address that arrives for an earlier one is dropped. */
        TraceInfo.ListBean bound;
        @BindView(R.id.tv_item_trace_time)
        TextView tvItemTraceTime;
        @BindView(R.id.ttv_trace_from)
        TwoTextView ttvTraceFrom;
        @BindView(R.id.ttv_trace_to)
        TwoTextView ttvTraceTo;
        @BindView(R.id.ttv_trace_length)
        TwoTextView ttvTraceLength;
        @BindView(R.id.ttv_trace_speed)
        TwoTextView ttvTraceSpeed;
        @BindView(R.id.ttv_trace_speed_up)
        TwoTextView ttvTraceSpeedUp;
        @BindView(R.id.ttv_trace_turn)
        TwoTextView ttvTraceTurn;
        @BindView(R.id.ttv_trace_oil)
        TwoTextView ttvTraceOil;
        @BindView(R.id.ttv_trace_time)
        TwoTextView ttvTraceTime;
        @BindView(R.id.ttv_trace_speed_down)
        TwoTextView ttvTraceSpeedDown;
        @BindView(R.id.ttv_trace_jude)
        TwoTextView ttvTraceJude;
        @BindView(R.id.ll_item_trace)
        LinearLayout llItemTrace;

        ViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }

        public void initView(Context context,final TraceInfo.ListBean data) {
            // A null trip leaves the holder showing, and still bound to, whatever it showed
            // before.
            if(data == null) {
                return;
            }
            // Recorded before the lookups start so their callbacks can compare against it.
            bound = data;
            // Shown as start and end joined by a tilde, for example "08:00~09:30".
            tvItemTraceTime.setText(data.getStartTime()+"~"+data.getEndTime());
            // Always hidden for every trip.
            ttvTraceJude.setVisibility(View.GONE);
            ttvTraceLength.setRightText(data.getTravel()+"km");
            ttvTraceSpeed.setRightText(data.getAvg_speed()+"km/h");
            ttvTraceTime.setRightText(data.getDatetime());
            ttvTraceSpeedDown.setRightText(data.getDeceleration()+"");
            ttvTraceSpeedUp.setRightText(data.getAcceleration()+"");
            ttvTraceOil.setRightText(data.getOil_wear()+"L");
            ttvTraceTurn.setRightText(data.getTurn()+"");
            // The handler captures this bind's trip, so a click reports the trip now on the row.
            llItemTrace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("--itemclick--",data.getCar_id());
                    listener.onItemClick(data);
                }
            });
            // Two separate lookups, start and end. Each one fills its own row when its result
            // arrives, unless the holder has been bound to another trip by then.
            MyCarSource source = new MyCarSource(context);
            // Parsing throws on a missing or malformed value before any lookup starts.
            double[] lnglat = initDoubleFromString(data.getStart_lnglat());
            source.getAddr(lnglat, new ContentCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String addr) {
                    // Identity check: if the holder was rebound to another trip meanwhile, the
                    // late address is dropped instead of landing on the wrong row.
                    if (bound == data) ttvTraceFrom.setRightText(addr);
                }

                @Override
                public void onFail() {

                }
            });
            // initDoubleFromString returns a new array, so the start array already passed above is
            // not overwritten.
            lnglat = initDoubleFromString(data.getEnd_lnglat());
            source.getAddr(lnglat, new ContentCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String addr) {
                    // Same identity check as for the start address.
                    if (bound == data) ttvTraceTo.setRightText(addr);
                }

                // A failed lookup leaves the row's text as it was.
                @Override
                public void onFail() {

                }
            });
        }

        /** 将"经度,纬度"形式的字符串解析为数组 */
        private double[] initDoubleFromString(String str) {
            // For example "116.4,39.9" gives {116.4, 39.9}; fewer than two parts throws
            // ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException.
            double[] data = new double[2];
            String[] strs = str.split(",");
            data[0] = Double.parseDouble(strs[0]);
            data[1] = Double.parseDouble(strs[1]);
            return data;
        }

        /**
         * Called on each bind with the adapter's listener; null clears it.
         */
        public void setItemClickListener(TraceItemAdapter.ViewHolder.OnItemClickListener listener) {
            this.listener = listener;
        }

        /**
         * Receives the trip of the row that was tapped.
         */
        interface OnItemClickListener {
            void onItemClick(TraceInfo.ListBean data);
        }
    }

}
