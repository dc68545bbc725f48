/*
 * Shows one car's trips for a single day: day totals in the header rows and the trips in a list,
 * with buttons to step back or forward one day or to pick a date. The arguments carry a token, car
 * id and plate; onCreateView reads them, binds the views and asks the presenter for the day held
 * in current_time. The presenter answers through the View methods here, which set the date label,
 * totals, progress dialog and list. current_time is the shared state: it is set to now on attach
 * and shifted or replaced by the date controls, and each change triggers a new request. Tapping a
 * trip opens TrackActivity for that trip's time span.
 */
package cn.brironia.protectdriver.ui.mycar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brironia.protectdriver.BaseFragment;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.model.TraceInfo;
import cn.brironia.protectdriver.ui.mycar.trackplay.TrackActivity;
import cn.brironia.protectdriver.widgets.DateChangeLayout;
import cn.brironia.protectdriver.widgets.PickDateViewUtil;
import cn.brironia.protectdriver.widgets.TwoTextView;

import java.util.Date;
import java.util.List;

import me.dawndew.utils.Loger;
import me.dawndew.utils.StringUtils;
import me.dawndew.utils.ToastUtil;

/**
 * @description : 历史轨迹
 */
public class TraceFragment extends BaseFragment implements TraceContract.View {

    @BindView(R.id.date_trace)
    DateChangeLayout dateTrace;
    @BindView(R.id.ttv_trace_carplate)
    TwoTextView ttvTraceCarplate;
    @BindView(R.id.ttv_trace_avespeed)
    TwoTextView ttvTraceAvespeed;
    @BindView(R.id.ttv_trace_daylength)
    TwoTextView ttvTraceDaylength;
    @BindView(R.id.ttv_trace_dayoil)
    TwoTextView ttvTraceDayoil;
    @BindView(R.id.recycleView_trace)
    RecyclerView recycleViewTrace;
    @BindView(R.id.tv_trace_empty)
    TextView tvTraceEmpty;
    /**
     * Set by a cast in onAttach, so the host activity must be a MyCarActivity or attaching fails
     * with a ClassCastException.
     */
    private MyCarActivity parent;
    private TraceContract.Presenter presenter;
    private ProgressDialog progressBar;
    /**
     * Milliseconds of the day being shown; the presenter keeps only its yyyy-MM-dd date, so the
     * time of day only matters for which day it falls in.
     */
    private long current_time;
    private String token;
    private String car_id;
    private String car_plate;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        parent = (MyCarActivity) activity;
        // Every attach starts again at today, whatever day was shown before.
        current_time = System.currentTimeMillis();
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * 实例化fragment
     * @param token 用户token
     * @param car_id 车辆id
     * @param car_plate 车牌号
     * @return fragment
     */
    public static TraceFragment newInstance(String token,String car_id,String car_plate) {
        // The values go through the arguments Bundle, and onCreateView reads them back from there
        // with the same three keys.
        Bundle arg = new Bundle();
        arg.putString("token",token);
        arg.putString("car_id",car_id);
        arg.putString("car_plate",car_plate);
        TraceFragment fragment = new TraceFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mview = inflater.inflate(R.layout.fragment_trace,null);
        token = getArguments().getString("token");
        car_id = getArguments().getString("car_id");
        car_plate = getArguments().getString("car_plate");
        // Must run before setCarplate and the date listener below, which both use bound fields.
        ButterKnife.bind(this,mview);
        // The presenter must already be set through setPresenter, since it is used here without a
        // null check.
        presenter.getTracInfo(token,car_id,current_time);
        setCarplate(car_plate);
        parent.setTitle(getString(R.string.history_trail));
        // Shown here and hidden again in onDestroyView, so the parent's right action only appears
        // while this view is present.
        parent.setRightVisible(true);
        parent.setRightTitle("位置隐私");
        Loger.a("--carplate",car_plate);
        dateTrace.setOnDateChageClickListener(new DateChangeLayout.OnDateChangeClickListener() {
            @Override
            public void onDateDownClick() {
                // 60*60*24*1000 is 86,400,000 ms, exactly one day, so a time at 10:00 on one day
                // moves to 10:00 on the day before.
                current_time-=60*60*24*1000;
                presenter.getTracInfo(token,car_id,current_time);
            }

            @Override
            public void onDateClick() {

                PickDateViewUtil.showMothYearAndDayView(parent, new PickDateViewUtil.OnItemSelectListener<Date>() {
                    @Override
                    public void onSelected(Date date) {
                        // The picked date replaces current_time outright, and the same request
                        // runs for it.
                        current_time = date.getTime();
                        presenter.getTracInfo(token,car_id,current_time);
                    }
                });
            }

            @Override
            public void onDateUpClick() {
                // Same one-day step as above, forward.
                current_time+=60*60*24*1000;
                presenter.getTracInfo(token,car_id,current_time);
            }
        });
        return mview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides again what onCreateView showed on the parent.
        parent.setRightVisible(false);
    }

    @Override
    public void setDateText(String text) {
        dateTrace.setDateText(text);
    }

    @Override
    public void setCarplate(String carplate) {
        ttvTraceCarplate.setRightText(carplate);
    }

    @Override
    public void setDayLength(String daylength) {
        ttvTraceDaylength.setRightText(daylength);
    }

    @Override
    public void setAveSpeed(String speed) {
        ttvTraceAvespeed.setRightText(speed);
    }

    @Override
    public void setDayOil(String oil) {
        ttvTraceDayoil.setRightText(oil);
    }

    @Override
    public void initAdapter(List<TraceInfo.ListBean> data) {
        // Null or empty data, including the presenter's failure path, hides the list and shows the
        // empty text instead.
        if(data == null || data.size() <= 0) {
            recycleViewTrace.setVisibility(View.GONE);
            tvTraceEmpty.setVisibility(View.VISIBLE);
            return;
        }
        recycleViewTrace.setVisibility(View.VISIBLE);
        tvTraceEmpty.setVisibility(View.GONE);
        // A new layout manager and adapter on every call, so the previous day's rows are replaced
        // rather than appended.
        recycleViewTrace.setLayoutManager(new LinearLayoutManager(parent));
        TraceItemAdapter adapter = new TraceItemAdapter(parent);
        recycleViewTrace.setAdapter(adapter);
        adapter.addItem(data);
        adapter.setOnItemClickListener(new TraceItemAdapter.ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(TraceInfo.ListBean bean) {
                // The trip's start and end are joined with the date on the label as "date time"
                // and turned into timestamps by StringUtils.getTimeStamp; they travel as strings.
                String date = dateTrace.getDate();
                String startTime = date +" "+ bean.getStartTime();
                startTime=StringUtils.getTimeStamp(startTime)+"";
                String endTime = date +" "+ bean.getEndTime();
                endTime = StringUtils.getTimeStamp(endTime)+"";
                Intent intent = new Intent(parent,TrackActivity.class);
                intent.putExtra("token",token);
                intent.putExtra("car_id",car_id);
                intent.putExtra("startTime",startTime);
                intent.putExtra("endTime",endTime);
                intent.putExtra("length",bean.getTravel()+"");
                intent.putExtra("speed",bean.getAvg_speed()+"");
                intent.putExtra("oil",bean.getOil_wear()+"");
                intent.putExtra("time",bean.getDatetime());
                parent.startActivity(intent);
            }
        });
    }

    @Override
    public void showError(String msg) {
        ToastUtil.show(parent,msg);
    }

    @Override
    public void setPresenter(TraceContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showProgress() {
        // Created once and reused by later requests.
        if(progressBar == null) {
            progressBar = new ProgressDialog(parent);
        }
        progressBar.show();
    }

    @Override
    public void disProgress() {
        // Dismiss is skipped once the host activity is finishing.
        if(progressBar != null && !parent.isFinishing()) {
            progressBar.dismiss();
        }
    }
}
