/*
 * Each request URL is a host prefix from initHost joined to the caller's path, sent through OkGo
 * tagged with the caller's context. One shared StringCallback sends errors to onFail and bodies to
 * handlerResponse, which branches on the JSON "status" field. An offline device never reaches
 * OkGo.
 */
package cn.brironia.protectdriver.util.http;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.ui.login.LoginActivity;
import cn.brironia.protectdriver.util.MyApp;
import cn.brironia.protectdriver.util.SpUtil;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import me.dawndew.utils.Loger;
import me.dawndew.utils.NetWorkUtil;
import me.dawndew.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the app's requests to the stored host. Every request ends in exactly one of
 * Callback.onSuccess (status 0 or 1, raw body) or Callback.onFail (no network, HTTP error,
 * unreadable answer, any other status; status 2 also logs a stored login out).
 */
public class ApiUtil {
    private static final String TAG = "ApiUtil";

    public interface Callback {
        void onSuccess(String json);

        void onFail();
    }

    /**
     * When there is no network, onFail runs at once on the caller's thread, before any request
     * exists.
     */
    public static void get(final Context activity, String url, HttpParams params, final ApiUtil.Callback callback) {
        if (isOffline(activity)) {
            callback.onFail();
            return;
        }
        // The prefix is joined with no separator, so url must continue the host text directly, as
        // the version-check path "&app=index&act=get_lasted_version" does.
        url = initHost(activity, url) + url;
        Log.d(TAG, "get: " + url);
        // The context tag lets OkGo cancel this caller's requests together.
        OkGo.get(url).tag(activity).params(params).execute(newStringCallback(activity, callback));
    }

    @SuppressWarnings("unchecked")
    public static void post(final Context activity, String url, HttpParams params, final ApiUtil.Callback callback) {
        if (isOffline(activity)) {
            callback.onFail();
            return;
        }
        url = initHost(activity, url) + url;
        Log.d(TAG, "post: " + url);
        OkGo.post(url).tag(activity).params(params).execute(newStringCallback(activity, callback));
    }

    private static StringCallback newStringCallback(final Context activity, final ApiUtil.Callback callback) {
        return new StringCallback() {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                handlerResponse(json, callback, activity);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Only a timeout, recognised by its message text, gets a toast; every error ends
                // in onFail.
                if (e != null && e.getMessage() != null && e.getMessage().contains("TimeoutException")) {
                    ToastUtil.show(activity, "抱歉，网络不给力啊");
                }
                callback.onFail();
            }
        };
    }

    /**
     * A body that is not JSON, or has no numeric "status", throws JSONException and becomes
     * onFail.
     */
    private static void handlerResponse(String json, ApiUtil.Callback callback, final Context activity) {
        try {
            JSONObject jb = new JSONObject(json);
            switch (jb.getInt("status")) {
                // Statuses 0 and 1 both count as success; the caller gets the raw body and reads
                // the payload itself.
                case 0:
                case 1:
                    callback.onSuccess(json);
                    break;
                case 2:
                    // The caller fails first, before the toast and the delayed logout.
                    callback.onFail();
                    // optString gives "" when "der" is absent, so the toast can be empty.
                    String warn = jb.optString("der");
                    ToastUtil.longShow(activity, warn);
                    // new Handler() binds to the looper of the thread running this callback, and
                    // the logout runs there after 2000 ms.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // Only a stored login is logged out, once: later expired answers and
                            // a visitor's failed login, reset or registration stay where they are.
                            if (SpUtil.getToken(activity) == null) return;
                            SpUtil.clear(activity);
                            MyApp.getInstance().clearActivities();
                            Intent intent = new Intent(activity, LoginActivity.class);
                            // NEW_TASK lets a context that is not an Activity start the login
                            // screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        }
                    }, 2000);//延迟2s
                    break;
                default:
                    callback.onFail();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail();
        }
    }


    /**
     * Each offline call shows a toast and opens the network settings; true means the request must
     * not be sent.
     */
    private static boolean isOffline(Context activity) {
        if (!NetWorkUtil.detect(activity)) {
            ToastUtil.show(activity, "未发现网络，请前往设置打开");
            NetWorkUtil.openSetting(activity);
            return true;
        }
        return false;
    }


    /**
     * A url containing "&app=index&act=get_lasted_version" always gets the built-in base plus
     * api_ver. Any other url gets the stored host, or that base when the host is null or 3
     * characters or fewer, e.g. "abc".
     */
    public static String initHost(Context context, String url) {
        boolean isVersionCheck = url.contains("&app=index&act=get_lasted_version");
        Loger.e("init path", url + " flag" + isVersionCheck);
        String baseurl = "http://apk.host.example/?" + context.getResources().getString(R.string.api_ver);
        if (!isVersionCheck) {
            String host = SpUtil.getHost(context);   //获取host
            Loger.e("init host", host);
            if (host != null && host.length() > 3) {
                return host;
            } else {
                return baseurl;
            }
        } else {
            return baseurl;
        }
    }


}
