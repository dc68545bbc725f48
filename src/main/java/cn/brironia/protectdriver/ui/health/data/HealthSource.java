/*
 * Fetches a car's health report from the server, parses it into HealthInfo with Gson and caches
 * the raw JSON through SpUtil. getLastHealthInfo reads that cached JSON back without a network
 * call. Each path reports through a ContentCallback.
 */
package cn.brironia.protectdriver.ui.health.data;

import android.content.Context;

import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.model.HealthInfo;
import cn.brironia.protectdriver.util.SpUtil;
import cn.brironia.protectdriver.util.http.ApiUtil;

import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

public class HealthSource {
    private Context mContext;

    public HealthSource(Context context) {
        this.mContext = context;
    }
    /**
     * onStart runs before the GET is issued. On success the JSON is parsed first, then cached,
     * then delivered. The cache keeps the raw JSON string so getLastHealthInfo can parse it again
     * later.
     */
    public void initHealthInfo(String token, String car_id,ContentCallback<HealthInfo> callback){
        HttpParams params = new HttpParams("token",token);
        params.put("car_id",car_id);
        callback.onStart();
        ApiUtil.get(mContext, "&app=car&act=testing", params, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                HealthInfo info = new Gson().fromJson(json,HealthInfo.class);
                SpUtil.putHealthinfo(mContext,json);
                callback.onSuccess(info);

            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });
    }
    public void getLastHealthInfo(ContentCallback<HealthInfo> callback){
        String json = SpUtil.getHealthinfo(mContext);
        // Null, or any cached string of five characters or fewer, counts as no cache. For example,
        // "{}" has length 2 and goes to onFail.
        if(json!=null&&json.length()>5){
            HealthInfo info = new Gson().fromJson(json,HealthInfo.class);
            callback.onSuccess(info);
        }else{
            callback.onFail();
        }

    }
}
