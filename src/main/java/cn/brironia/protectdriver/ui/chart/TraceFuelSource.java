/*
 * Fetches monthly or yearly fuel statistics for the stored car and hands the raw JSON to a
 * ContentCallback. Each getter calls callback.onStart first and builds HttpParams with time,
 * car_id from SpUtil and token. It then requests a statistics action through ApiUtil, passing the
 * body unchanged to onSuccess or calling onFail. One callback serves both getters, so overlapping
 * month and year requests report to the same listener.
 */
package cn.brironia.protectdriver.ui.chart;

import android.content.Context;

import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.util.SpUtil;
import cn.brironia.protectdriver.util.http.ApiUtil;

import com.lzy.okgo.model.HttpParams;

/**
 * 油耗数据源
 */

public class TraceFuelSource {

    Context mContext;
    ContentCallback<String> callback;

    /**
     * The constructor is package-private, so only classes in the chart package can create this
     * source.
     */
    TraceFuelSource(Context context, ContentCallback<String> callback) {
        this.mContext = context;
        this.callback = callback;
    }

    /**
     * 获取月数据信息
     *
     * @param token 访问标识符
     * @param moth_year 携带月份的年
     */
    public void getTraceFuelMonthInfo(String token,String moth_year) {
        callback.onStart();
        // The month string is sent as given, with no formatting or checking here.
        HttpParams params = new HttpParams("time",moth_year);
        params.put("car_id", SpUtil.getCarId(mContext), new boolean[0]);
        params.put("token",token, new boolean[0]);
        ApiUtil.get(mContext, "&app=statistics&act=mnths", params,
                new ApiUtil.Callback() {

                    @Override
                    public void onSuccess(String json) {
                        callback.onSuccess(json);
                    }

                    @Override
                    public void onFail() {
                        callback.onFail();
                    }
                });
    }

    /**
       * 获取年数据信息
       * @param token 访问标识符
       * @param year 年份
       */
    public void getTraceFuelYearInfo(String token,String year) {
        callback.onStart();
        // Differs from the monthly request only in the "year" action and in sending a bare year as
        // time.
        HttpParams params = new HttpParams("time",year);
        params.put("car_id", SpUtil.getCarId(mContext), new boolean[0]);
        params.put("token",token, new boolean[0]);
        ApiUtil.get(mContext, "&app=statistics&act=year", params,
                new ApiUtil.Callback() {

                    @Override
                    public void onSuccess(String json) {
                        callback.onSuccess(json);
                    }

                    @Override
                    public void onFail() {
                        callback.onFail();
                    }
                });

    }
}
