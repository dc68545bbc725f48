/*
 * Requests a year's monthly driving statistics from the statistics endpoint and passes the
 * TraceFuelInfo result to a ContentCallback. The request is a POST carrying the token, car id and
 * month-year value. It is sent only when NetworkUtils reports a connection.
 */
package cn.brironia.protectdriver.ui.chart.page;

import android.app.Activity;

import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.model.TraceFuelInfo;
import cn.brironia.protectdriver.ui.chart.MonthCallBack;
import cn.brironia.protectdriver.util.NetworkUtils;
import cn.brironia.protectdriver.util.SpUtil;
import cn.brironia.protectdriver.util.http.ApiUtil;

import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class YearModel {
    private Activity mCtx;

    public YearModel(Activity context) {
        this.mCtx = context;
    }

    public void getYearDriveData(String moth_year, String token, final ContentCallback<TraceFuelInfo> callBack) {
        String url = ApiUtil.initHost(mCtx, "&app=statistics&act=mnths") + "&app=statistics&act=mnths";
        // With no connection the method returns without touching the callback, so neither
        // onSuccess nor onFail runs.
        if (NetworkUtils.isNetworkAvailable(mCtx)) {
            String car_id = SpUtil.getCarId(UMSLEnvelopeBuild.mContext);
            OkHttpUtils.post().url(url).addParams("token", token).addParams("car_id",
                    car_id).addParams("time", moth_year).build().execute(new MonthCallBack() {
                // A request error goes to onFail, and onResponse forwards the TraceFuelInfo it
                // receives unchanged to onSuccess; onStart is not called from here.
                public void onError(Call call, Exception e, int id) {
                    callBack.onFail();
                }

                public void onResponse(TraceFuelInfo response, int id) {
                    callBack.onSuccess(response);

                }
            });
        }
    }
}
