/*
 * Wraps four server calls for the alarm settings screen: fetch alarm info, set the main monitoring
 * status, fetch alarm settings, and set one alarm setting. Each method calls the callback's
 * onStart synchronously before the request goes out. It then builds HttpParams holding the token,
 * sends a GET or POST through ApiUtil with a query fragment, and forwards the outcome to the
 * ContentCallback. Only setSecurityMain touches local state: after the server accepts, it stores
 * in SpUtil whether the new status is "1".
 */
package cn.brironia.protectdriver.ui.server.data;

import android.content.Context;

import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.model.SecurityBaseInfo;
import cn.brironia.protectdriver.model.SecurityInfo;
import cn.brironia.protectdriver.util.SpUtil;
import cn.brironia.protectdriver.util.http.ApiUtil;

import com.lzy.okgo.model.HttpParams;

public class SecuritySource {
    private Context context;
    public SecuritySource(Context context) {
        this.context = context;
    }

    /**
     * Response text is turned into a SecurityInfo by SecurityInfo.objectFromData, and that object
     * goes to onSuccess. Any request failure goes straight to onFail.
     */
    public void getSecurityInfo(String token, final ContentCallback<SecurityInfo> callback) {
        callback.onStart();
        HttpParams params = new HttpParams("token",token);
        ApiUtil.get(context,"&app=msg&act=get_alarm",params,new ApiUtil.Callback() {
            @Override
            public void onSuccess(String data) {
                SecurityInfo info = SecurityInfo.objectFromData(data);
                callback.onSuccess(info);
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });

    }

    public void setSecurityMain(String token,final String status, final ContentCallback<String> callback) {
        callback.onStart();
        HttpParams params = new HttpParams("token",token);
        params.put("smart_car_status",status);
        ApiUtil.post(context, "&app=member&act=set_smart_car_status", params, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String data) {
                // Only the exact string "1" counts as monitoring; "0", null or any other value
                // stores false. The flag is written only on success, so a failed request leaves
                // the stored value unchanged.
                boolean isMonitor = "1".equals(status);
                SpUtil.putIsMonitor(context,isMonitor);
                // Success carries null rather than the response body.
                callback.onSuccess(null);
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });
    }

    public void getSecurityBaseInfo(String token, final ContentCallback<SecurityBaseInfo> callback) {
        callback.onStart();
        HttpParams params = new HttpParams("token",token);
        ApiUtil.get(context,"&app=city&act=get_alarm_set",params,new ApiUtil.Callback() {
            @Override
            public void onSuccess(String data) {
                // Same flow as getSecurityInfo, but the response is parsed by
                // SecurityBaseInfo.objectFromData.
                SecurityBaseInfo info = SecurityBaseInfo.objectFromData(data);
                callback.onSuccess(info);
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });
    }

    /**
     * 设置安全模块子项
     * @param token 用户token
     * @param type 设置的安全模块节点
     * @param value 设置值状态
     * @param callback 接口返回值
     */
    public void setSecurityMainEach(String token, String type, int value, final ContentCallback<String> callback) {
        callback.onStart();
        HttpParams params = new HttpParams("token",token);
        params.put("type",type);
        // The value is sent as an int, while setSecurityMain sends its status as a string.
        params.put("value",value);
        ApiUtil.post(context,"&app=city&act=set_alarm",params,new ApiUtil.Callback() {
            @Override
            public void onSuccess(String data) {
                // Unlike setSecurityMain, the raw response text is passed on unchanged and nothing
                // is stored locally.
                callback.onSuccess(data);
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });
    }
}
