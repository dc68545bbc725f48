/*
 * Background service that reports this device's push token together with the user's login token to
 * the server, then stops itself. Each start reads both values from the intent extras and calls
 * postToken, which sends a GET carrying them both in the query string and as parameters. A success
 * clears the stored token-changed flag through SpUtil.
 */
package cn.brironia.protectdriver.util.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.brironia.protectdriver.util.SpUtil;
import cn.brironia.protectdriver.util.http.ApiUtil;

import com.lzy.okgo.model.HttpParams;

import me.dawndew.utils.Loger;

public class PostDevTokenService extends Service {
    private String deviceToken;
    private String token;
    private Context context;
    public PostDevTokenService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        // A null intent comes when the system restarts the service under the default sticky return
        // below; no post is made then.
        if (intent != null) {
            deviceToken = intent.getStringExtra("deviceToken");
            token = intent.getStringExtra("token");
            postToken();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void postToken() {
        //告知服务器我的设备号和token
        if (null != token) {

            StringBuffer dataBuffer = new StringBuffer();
            dataBuffer.append("&token=");
            dataBuffer.append(token);
            dataBuffer.append("&device_token=");
            dataBuffer.append(deviceToken);

            HttpParams httpParams = new HttpParams("token", token);
            httpParams.put("device_token", deviceToken);
            ApiUtil.get(this, "&app=member&act=save_device_token" + dataBuffer.toString(), httpParams, new ApiUtil.Callback() {
                @Override
                public void onSuccess(String json) {
                    Loger.e("post devtoken ok", json.toString());
                    // The callback runs after onStartCommand has returned, so it uses the saved
                    // context field to write the flag.
                    SpUtil.putIsDevTokenChanged(context, false);
                    // The service stops itself after either answer. After a failure the flag stays
                    // set, so the next home load posts the token again.
                    stopSelf();
                }

                @Override
                public void onFail() {
                    stopSelf();
                }
            });

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
