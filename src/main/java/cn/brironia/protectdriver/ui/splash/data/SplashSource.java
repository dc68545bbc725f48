/*
 * Fetches start-up data over HTTP through ApiUtil and keeps the results in local storage through
 * SpUtil. Each method reports through a ContentCallback. onStart is called only when a request is
 * really sent, and onFail is called both for a skipped request and for a failed or unreadable
 * response. The token refresh is the only step that writes to storage: the new token, a no-car
 * flag and the car list.
 */
package cn.brironia.protectdriver.ui.splash.data;

import android.content.Context;
import android.util.Log;

import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.util.SpUtil;
import cn.brironia.protectdriver.util.http.ApiUtil;

import com.lzy.okgo.model.HttpParams;

import me.dawndew.utils.AppUtils;
import me.dawndew.utils.NetWorkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashSource {
    private static final String TAG = "SplashSource";
    private Context mContext;

    public SplashSource(Context context) {
        mContext = context;
    }

    public void checkUpdate(final ContentCallback<String> callback) {
        // The update check runs only on Wi-Fi; otherwise it fails at once, before onStart, so no
        // progress is shown.
        if (!NetWorkUtil.isWiFiConnected(mContext)) {
            callback.onFail();
            return;
        }
        callback.onStart();
        Log.d(TAG, "checkUpdate:VERSIONCODE======" + getVercode());
        // Sends the installed version code as "version", for example version=12.
        ApiUtil.get(mContext, "&app=index&act=get_lasted_version", new HttpParams("version", "" + getVercode()), new ApiUtil.Callback() {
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

    public void updateToken(final ContentCallback<String> callback) {
        String token = getToken();
        Log.d(TAG, "updateToken:===================" + token);
        // With no saved token there is nothing to refresh, so it fails without a request.
        if (token == null) {
            callback.onFail();
            return;
        }
        HttpParams params = new HttpParams("token", token);
        callback.onStart();
        ApiUtil.post(mContext, "&act=update", params, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jb = new JSONObject(json);
                    // optString gives an empty string if "token" is absent, and that empty string
                    // is then saved as the token.
                    String token = jb.optString("token");
                    String carlist = jb.optString("list");
                    // A list of two characters or fewer, such as "", "[]" or "{}", counts as no
                    // cars; the saved car list is left as it was.
                    if (carlist.length() <= 2) {
                        SpUtil.putIsNocar(mContext, true);
                    } else {
                        SpUtil.putIsNocar(mContext, false);
                        // Wraps the array so it can later be read as an object, for example
                        // "[{...}]" becomes "{list:[{...}]}"; org.json accepts the unquoted key.
                        carlist = "{list:" + carlist + "}";
                        SpUtil.putCarList(mContext, carlist);
                    }
                    //存入token
                    SpUtil.putToken(mContext, token);
                    callback.onSuccess(token);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFail();
                }
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });
    }

    public void getAlterMsg(final ContentCallback<String> callback) {
        ApiUtil.get(mContext, "&app=index&act=get_home_notice", null, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getString throws if "msg" is missing, which goes to onFail instead of
                    // passing an empty notice.
                    String msg_main = jsonObject.getString("msg");
                    callback.onSuccess(msg_main);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFail();
                }
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });
    }

    public int getVercode() {
        // This is the value sent as the update check's "version" parameter.
        return AppUtils.getVersionCode(mContext);
    }

    public String getToken() {
        // Reads the stored token twice: once for the log and once for the return value.
        Log.d(TAG, "GetToken:============" + SpUtil.getToken(mContext));
        return SpUtil.getToken(mContext);
    }
}
