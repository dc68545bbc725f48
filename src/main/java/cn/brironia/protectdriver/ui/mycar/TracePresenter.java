/*
 * Fetches one day's trip data for a car and pushes it into the trace view. The constructor
 * registers itself through setPresenter, so it must be built before the view uses the presenter.
 * getTracInfo reduces the time to a yyyy-MM-dd date, updates the view's date label, and asks
 * MyCarSource for that day. The callback shows progress on start, then fills the totals and the
 * list on success or blanks them on failure.
 */
package cn.brironia.protectdriver.ui.mycar;

import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.model.TraceInfo;
import cn.brironia.protectdriver.ui.mycar.data.MyCarSource;

import me.dawndew.utils.Loger;
import me.dawndew.utils.StringUtils;

/**
 * @description : 历史轨迹中转类
 */
public class TracePresenter implements TraceContract.Presenter {
    TraceContract.View mView;
    MyCarSource source;

    public TracePresenter(TraceContract.View mView, MyCarSource source) {
        this.mView = mView;
        this.source = source;
        // Self-registration means the view always holds the presenter that created it.
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getTracInfo(String token, String car_id, long datetime) {
        // Any time within the same day yields the same date string, so the fragment's one-day
        // steps land on adjacent dates; this call also sets the date label.
        String date = initDate(datetime);
        Loger.e("trace  date",date);
        source.initTraceInfo(token, car_id, date, new ContentCallback<TraceInfo>() {
            @Override
            public void onStart() {
                mView.showProgress();
            }

            @Override
            public void onSuccess(TraceInfo traceInfo) {
                // Both the success and failure paths dismiss the progress shown in onStart.
                mView.disProgress();
                // The totals are read without a null check, so a response without them fails here.
                TraceInfo.TotalBean total = traceInfo.getTotal();
                mView.setAveSpeed(total.getAvg_speed() + "km/h");
                mView.setDayLength(total.getMileage() + "km");
                mView.setDayOil(total.getOil_wear() + "L");
                mView.initAdapter(traceInfo.getList());
            }

            @Override
            public void onFail() {
                mView.disProgress();
                mView.setAveSpeed("");
                mView.setDayLength("");
                mView.setDayOil("");
                // Null makes the view hide the list and show its empty text.
                mView.initAdapter(null);
            }
        });
    }

    @Override
    public String initDate(long datetime) {
        // Formats the milliseconds with the yyyy-MM-dd pattern; the same string goes to the date
        // label and to the request.
        String time = StringUtils.FormatMiliTime(datetime,"yyyy-MM-dd");
        mView.setDateText(time);
        return time;
    }

}
