/*
 * Sends WeekPage's week requests to the server and hands the results back through WeekView.
 * getWeekDetail builds the query from the token, car id and week string. Its callback either
 * parses the JSON into a WeekCarBean for returnDetail, or shows a toast and calls returnNone.
 */
package cn.brironia.protectdriver.ui.chart.page;

import android.app.Activity;
import android.widget.Toast;

import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.model.TraceFuelInfo;
import cn.brironia.protectdriver.model.WeekCarBean;
import cn.brironia.protectdriver.util.http.ApiUtil;

public class WeekPresenter {
    private WeekModel mModel;
    private WeekView mView;

    public WeekPresenter(WeekModel model, WeekView view) {
        mModel = model;
        mView = view;
    }

    public void getWeekDriveData(final long dateTime, String token) {
        String time = mModel.getDayTime(dateTime);

        mModel.getWeekDriveData(time, token, new ContentCallback<TraceFuelInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(TraceFuelInfo traceFuelInfo) {

            }

            @Override
            public void onFail() {

            }
        });
    }

    public void getWeekDetail(String time, Activity activity, String token, String car_id) {
        // time is the "start,end" pair from getWeekTime, inserted as is after the other
        // parameters.
        String url = "&app=city&act=week_point&token=" + token + "&car_id=" + car_id + "&time=" + time;
        ApiUtil.get(activity, url, null, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                WeekCarBean info = WeekCarBean.objectFromData(json);
                mView.returnDetail(info);
            }

            @Override
            public void onFail() {
                // The toast is shown before returnNone clears the grid and chart.
                Toast.makeText(activity, "出错啦!", Toast.LENGTH_SHORT).show();
                mView.returnNone();
            }
        });
    }
}
