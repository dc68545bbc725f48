/*
 * Talks to the server for the sign-in feature: getSignDays fetches this month's sign state and
 * click2sign records a sign. Both call onStart synchronously, send the token with ApiUtil, and
 * report through a ContentCallback. getSignDays parses the JSON by hand into a SignInfo: the sign
 * flag from "top", the signed days from "center", the count from "sign_times" and the month from
 * "times". Request failures and JSON errors both end in onFail.
 */
package cn.brironia.protectdriver.ui.sign;

import android.content.Context;

import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.model.SignInfo;
import cn.brironia.protectdriver.util.http.ApiUtil;

import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;

import me.dawndew.utils.Loger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignSource {

    private Context mContext;

    public SignSource(Context context) {
        mContext = context;
    }

    public void getSignDays(String token, final ContentCallback<SignInfo> callback) {
        callback.onStart();
        HttpParams params = new HttpParams("token", token);
        ApiUtil.get(mContext, "&app=sign", params, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jb = new JSONObject(json);
                    SignInfo info = new SignInfo();
                    // isSign is true when is_sign is 0 and false for any other number. A missing
                    // "top" object or "is_sign" value throws JSONException, which is reported
                    // through onFail.
                    info.isSign = jb.getJSONObject("top").getInt("is_sign") == 0;
                    // optJSONArray returns null when "center" is absent or not an array. The list
                    // is still created, so sginDays is never null here, only possibly empty.
                    JSONArray days = jb.optJSONArray("center");
                    info.sginDays = new ArrayList<>();
                    if (days != null) {
                        for (int i = 0; i < days.length(); i++) {
                            // getString also turns numeric entries into text, so 5 becomes "5" and
                            // matches the activity's day keys.
                            String day = days.getString(i);
                            info.sginDays.add(day);
                        }
                    }
                    // optString yields an empty string for a missing key, so counts and month are
                    // never null.
                    info.counts = jb.optString("sign_times");
                    info.month = jb.optString("times");
                    Loger.e("sign month" ,info.month);

                    Loger.d("最终数据=======" + info);
                    callback.onSuccess(info);
                } catch (JSONException e) {
                    // A parse failure is reported as onFail.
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

    public void click2sign(String token, final ContentCallback<String> callback) {
        callback.onStart();
        HttpParams params = new HttpParams("token", token);
        ApiUtil.post(mContext, "&app=sign&act=click", params, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                // The response body is ignored, and success carries null.
                callback.onSuccess(null);
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });
    }

}
