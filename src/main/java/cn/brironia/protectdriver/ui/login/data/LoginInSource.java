/*
 * Validation and network layer behind the login presenter. The check methods return null for
 * acceptable input, or a message to show. Network methods call onStart synchronously, then post
 * form parameters through ApiUtil to an "act" endpoint. Passwords are hashed with StringUtils.MD5
 * before sending. login also stores the token, car list, host and permission flags through SpUtil
 * before reporting the token.
 */
package cn.brironia.protectdriver.ui.login.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.model.CarList;
import cn.brironia.protectdriver.model.GroupBean;
import cn.brironia.protectdriver.model.User;
import cn.brironia.protectdriver.util.InputTextCheckUtil;
import cn.brironia.protectdriver.util.SpUtil;
import cn.brironia.protectdriver.util.http.ApiUtil;

import com.lzy.okgo.model.HttpParams;

import me.dawndew.utils.Loger;
import me.dawndew.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginInSource {
    private static final String TAG = "LoginInSource";
    private Context mContext;

    public LoginInSource(Context context) {
        this.mContext = context;
    }

    /**
     * Delegates to InputTextCheckUtil; a null result means the account is acceptable.
     */
    public String checkAccount(User user) {
        return InputTextCheckUtil.checkAccount(user.getAccount());
    }

    public String checkPwd(User user) {
        return InputTextCheckUtil.checkPwd(user.getPwd());
    }

    /**
     * Runs the same checker on the same getPwd() value as checkPwd.
     */
    public String checkPwdConfirm(User user) {
        return InputTextCheckUtil.checkPwd(user.getPwd());
    }

    /**
     * Only a null code is rejected; an empty string returns null and passes.
     */
    public String checkAuth(User user) {
        if (user.getAuth() == null)
            return "验证码不能为空！";
        else
            return null;
    }


    /**
     * Precondition: the parsed list is non-empty, otherwise get(0) throws. The first car's id
     * becomes the stored car id, and the full JSON is stored alongside it.
     */
    public void saveCarList(String json) {
        CarList carlist = CarList.objectFromData(json);
        String carId = carlist.getList().get(0).getCar_id();
        SpUtil.putCarId(mContext, carId);
        SpUtil.putCarList(mContext, json);
        Loger.i("save carlist", json);
    }

    /**
     * The server receives the phone number and the hashed password, never the raw one. Any
     * JSONException while handling the response is turned into onFail.
     */
    public void login(final User user, final ContentCallback<String> httpCallback) {
        HttpParams params = new HttpParams();
        params.put("phone", user.getAccount());
        String pwd = user.getPwd();
        String pwd_n = StringUtils.MD5(pwd);
        params.put("password", pwd_n);


        httpCallback.onStart();
        ApiUtil.post(mContext, "&app=member&act=regin", params, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                try {
                    // Records the account of the latest successful login under the "phone_val"
                    // preferences.
                    SharedPreferences.Editor phone_val = mContext.getSharedPreferences("phone_val", Context.MODE_PRIVATE).edit();
                    phone_val.putString("phone_val", user.getAccount());
                    phone_val.apply();

                    SharedPreferences phone = mContext.getSharedPreferences("phone", Context.MODE_PRIVATE);
                    // Reads this account's flag from the "phone" preferences, defaulting to false,
                    // and writes it back. After a login the key therefore exists, holding its
                    // earlier value or false.
                    String isShows = String.valueOf(phone.getBoolean(user.getAccount(), false));
                    Log.d(TAG, "onSuccess:数据源======="+isShows);
                    SharedPreferences.Editor phoneEditor = mContext.getSharedPreferences("phone", Context.MODE_PRIVATE).edit();
                    if(!isShows.equals("")){
                        phoneEditor.putBoolean(user.getAccount(), Boolean.parseBoolean(isShows));
                        phoneEditor.apply();
                    }else {
                        phoneEditor.putBoolean(user.getAccount(), false);
                        phoneEditor.apply();
                    }

                    // getString throws if "token" is missing, which sends the flow to onFail.
                    // optString returns "" for a missing "list" or "rule".
                    JSONObject jsonObject = new JSONObject(json);
                    String token = jsonObject.getString("token");
                    String carlist = jsonObject.optString("list");

                    GroupBean groupBean = GroupBean.objectFromData(jsonObject.optString("rule"));

                    // Length above 2 excludes both "" and an empty array "[]". A list like
                    // "[{...}]" marks the account as having a car and is saved.
                    if (carlist != null && carlist.length() > 2) {
                        SpUtil.putIsNocar(mContext, false);
                        // wrap the bare array so CarList can parse it
                        saveCarList("{list:" + carlist + "}");
                    } else {
                        SpUtil.putIsNocar(mContext, true);
                    }
                    String host = jsonObject.optString("host");
                    // A host of three characters or fewer is ignored, so any host stored earlier
                    // stays in place.
                    if (host != null && host.length() > 3)
                        SpUtil.putHost(mContext, host);
                    // Every preference is written before onSuccess, so code reacting to the token
                    // can already read these values.
                    SpUtil.putToken(mContext, token);
                    SpUtil.putDrive(mContext, groupBean.drive);
                    SpUtil.putSign(mContext, groupBean.sign);
                    SpUtil.putRanking(mContext, groupBean.ranking);
                    SpUtil.putCar(mContext, groupBean.car);
                    SpUtil.putIntelligence(mContext, groupBean.intelligence);
                    SpUtil.putCarbon(mContext, groupBean.carbon);
                    httpCallback.onSuccess(token);

                } catch (JSONException e) {
                    e.printStackTrace();
                    httpCallback.onFail();
                }
            }

            @Override
            public void onFail() {
                httpCallback.onFail();
            }
        });
    }


    /**
     * Posts only the phone number to fp_send_sms. The response body is ignored, and success always
     * yields the fixed message passed to onSuccess.
     */
    public void auth_reget(final User user, final ContentCallback<String> httpCallback) {
        HttpParams params = new HttpParams();
        params.put("phone", user.getAccount());
        httpCallback.onStart();
        ApiUtil.post(mContext, "&app=member&act=fp_send_sms", params, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String jsonObj) {
                httpCallback.onSuccess("验证码已发送");
            }

            @Override
            public void onFail() {
                httpCallback.onFail();
            }
        });
    }

    /**
     * Sends the phone number, the hashed new password and the verification code to fp_update_pass.
     * The response body is ignored, and success passes a fixed string.
     */
    public void reget(final User user, final ContentCallback<String> callback) {
        HttpParams params = new HttpParams();
        params.put("phone", user.getAccount());
        String pwd = user.getPwd();
        pwd = StringUtils.MD5(pwd);
        params.put("password", pwd);
        params.put("veri_code", user.getAuth());
        callback.onStart();
        ApiUtil.post(mContext, "&app=member&act=fp_update_pass", params, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                callback.onSuccess("注册成功");
            }

            @Override
            public void onFail() {
                callback.onFail();
            }

        });
    }


    /**
     * The same hash is sent as both password and twoPassword. The account is saved through SpUtil
     * right after onSuccess is called, and the response body is not read.
     */
    public void regist(final User user, final ContentCallback httpCallback) {
        HttpParams params = new HttpParams();
        params.put("phone", user.getAccount());
        String pwd = user.getPwd();
        pwd = StringUtils.MD5(pwd);
        params.put("password", pwd);
        params.put("twoPassword", pwd);
        params.put("veri_code", user.getAuth());
        httpCallback.onStart();
        ApiUtil.post(mContext, "&app=member&act=register", params, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String jsonObj) {
                httpCallback.onSuccess(null);
                SpUtil.putAccount(mContext, user.getAccount());
            }

            @Override
            public void onFail() {
                httpCallback.onFail();
            }
        });
    }

    /**
     * Posts to the same fp_send_sms action as auth_reget, but reports null on success instead of a
     * message.
     */
    public void auth_regist(final User user, final ContentCallback httpCallback) {
        HttpParams params = new HttpParams();
        params.put("phone", user.getAccount());
        httpCallback.onStart();
        ApiUtil.post(mContext, "&app=member&act=fp_send_sms", params, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String jsonObj) {
                httpCallback.onSuccess(null);
            }

            @Override
            public void onFail() {
                httpCallback.onFail();
            }
        });
    }


}
