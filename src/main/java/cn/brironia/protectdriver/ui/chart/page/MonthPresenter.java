package cn.brironia.protectdriver.ui.chart.page;

import android.app.Activity;
import android.widget.Toast;

import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.model.TraceFuelInfo;
import cn.brironia.protectdriver.model.YearCarBean;
import cn.brironia.protectdriver.util.http.ApiUtil;

/**
 * Connects MonthPage to its data sources. getMonthDetail labels the view with the requested month
 * and fetches that month's figures through ApiUtil. It parses the reply into a YearCarBean for
 * returnMonthData, and on failure shows a toast and calls returnNone. getMonthDriveData hands the
 * model a callback whose three methods are empty, so whatever the model returns is discarded.
 */
public class MonthPresenter {
    private MonthModel mModel;
    private MonthView mView;

    public MonthPresenter(MonthModel model, MonthView view) {
        mModel = model;
        mView = view;
    }

    public void getMonthDriveData(String datetime, String token) {
        mModel.getMonthDriveData(datetime, token, new ContentCallback<TraceFuelInfo>() {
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
    public void getMonthDetail(String datetime, Activity activity, String token, String car_id){
        // The date text changes before the request, so it shows the requested month even if the
        // request fails. onFail shows an error and empties the previous figures and chart.
        mView.setTime(datetime);
        // The token, car id and month string are concatenated into the query text as given, with
        // no encoding in this code.
        String url = "&app=city&act=month_point&token=" + token + "&car_id=" + car_id + "&time=" + datetime;
        ApiUtil.get(activity, url, null, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String result) {
                YearCarBean info = YearCarBean.objectFromData(result);
                mView.returnMonthData(info);
            }

            @Override
            public void onFail() {
                Toast.makeText(activity, "出错啦!", Toast.LENGTH_SHORT).show();
                mView.returnNone();
            }
        });

    }
}
