/*
 * Fetches a year of driving data and routes the outcome to a YearView. getYearDetail builds a
 * query from the token, car id and year string and sends it through ApiUtil.get. On success the
 * body is parsed with YearCarBean.objectFromData and passed to returnDetail. On failure a toast is
 * shown and returnNone is called. The presenter keeps the model and view it was built with for its
 * whole life.
 */
package cn.brironia.protectdriver.ui.chart.page;

import android.app.Activity;
import android.widget.Toast;

import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.model.TraceFuelInfo;
import cn.brironia.protectdriver.model.YearCarBean;
import cn.brironia.protectdriver.util.http.ApiUtil;

public class YearPresenter {

    private YearModel mModel;
    private YearView mView;

    public YearPresenter(YearModel yearModel, YearView yearView) {
        this.mModel = yearModel;
        this.mView = yearView;
    }

    public void getYearDriveData(String datetime, String token) {
        mView.setTime(datetime);
        mModel.getYearDriveData(datetime, token, new ContentCallback<TraceFuelInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(final TraceFuelInfo traceFuelInfo) {

            }

            @Override
            public void onFail() {

            }
        });
    }

    public void getYearDetail(String datetime, Activity activity, String token, String car_id) {
        // The year label changes before the request. On failure, the label shows the new year,
        // an error is shown and the grid and chart are emptied.
        mView.setTime(datetime);
        // datetime is the Date2Year string from YearPage, and every value is joined into the query
        // exactly as given.
        String url = "&app=city&act=year_point&token=" + token + "&car_id=" + car_id + "&time=" + datetime;

        ApiUtil.get(activity, url, null, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                // The parsed bean goes straight to the view, and returnDetail reads its Summary
                // and score fields.
                YearCarBean info = YearCarBean.objectFromData(json);
                mView.returnDetail(info);
            }

            @Override
            public void onFail() {
                // The activity passed in for the request also serves as the toast's context.
                Toast.makeText(activity, "出错啦!", Toast.LENGTH_SHORT).show();
                mView.returnNone();
            }
        });
    }

}
