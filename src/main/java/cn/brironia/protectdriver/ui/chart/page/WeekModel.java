/*
 * Posts a month-statistics request for the stored car and forwards the outcome to a
 * ContentCallback; it also formats millisecond timestamps as year-month-day strings. The network
 * check comes first: when no network is available, no request is sent and the callback is never
 * called, not even onFail.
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

import me.dawndew.utils.StringUtils;

import okhttp3.Call;

public class WeekModel {
    private Activity mCtx;

    public WeekModel(Activity context) {
        mCtx = context;
    }

    public void getWeekDriveData(String moth_year, final String token, final ContentCallback<TraceFuelInfo> callBack) {
        String host = ApiUtil.initHost(mCtx, "&app=statistics&act=mnths");
        String url = host + "&app=statistics&act=mnths";
        if (NetworkUtils.isNetworkAvailable(mCtx)) {
            // The car id is read through the static context held by UMSLEnvelopeBuild, not through
            // mCtx.
            String car_id = SpUtil.getCarId(UMSLEnvelopeBuild.mContext);
            OkHttpUtils.post()
                    .url(url)
                    .addParams("token", token)
                    .addParams("car_id", car_id)
                    .addParams("time", moth_year)
                    .build()
                    .execute(new MonthCallBack() {
                        // Errors are passed on as onFail and parsed responses as onSuccess;
                        // onStart is never called from here.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            callBack.onFail();
                        }

                        @Override
                        public void onResponse(TraceFuelInfo response, int id) {
                            callBack.onSuccess(response);
                        }
                    });
        }
    }

    /**
     * The pattern puts a four-digit year first, then month and day, each separated by hyphens.
     */
    public String getDayTime(long dayTime) {
        return StringUtils.FormatMiliTime(dayTime, "yyyy-MM-dd");
    }
}
