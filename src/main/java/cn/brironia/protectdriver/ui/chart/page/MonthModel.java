/*
 * Requests a month's driving statistics and hands the parsed result to a ContentCallback, and
 * formats a time with a month pattern. getMonthDriveData posts the token, the car id and the month
 * text to a statistics address built by ApiUtil.initHost. MonthCallBack supplies the parsed
 * TraceFuelInfo, which goes to onSuccess; any error goes to onFail.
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

/**
 * 月出行
 */
public class MonthModel {
    private Activity mCtx;


    public MonthModel(Activity context) {
        mCtx = context;
    }

    public void getMonthDriveData(String moth_year, String token, final ContentCallback<TraceFuelInfo> callBack) {

        String url = ApiUtil.initHost(mCtx, "&app=statistics&act=mnths") + "&app=statistics&act=mnths";

        // Without a network nothing is sent and neither callback method runs, so a caller waiting
        // on one gets no reply.
        if (NetworkUtils.isNetworkAvailable(mCtx)) {
            String car_id = SpUtil.getCarId(UMSLEnvelopeBuild.mContext);
            OkHttpUtils.post().url(url)
                    .addParams("token", token)
                    .addParams("car_id", car_id)
                    .addParams("time", moth_year)
                    .build()
                    .execute(new MonthCallBack() {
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

    //获取当前时间
    public String getMonthTime(long dayTime) {
        return StringUtils.FormatMiliTime(dayTime, "MM月");
    }
}
