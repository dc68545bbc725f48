/*
 * Wraps the user-account network calls. Each method calls onStart on the given callback, sends one
 * request through ApiUtil with the stored Context, and passes the outcome to that callback.
 * Profile responses are parsed with Gson into a UserInfo. Logging off wipes the stored preferences
 * instead of parsing a reply. Uploading an avatar also posts a sticky TitleImageEvent on the
 * default EventBus. The only shared state is the Context given to the constructor.
 */
package cn.brironia.protectdriver.ui.user.data;

import android.content.Context;

import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.home.data.TitleImageEvent;
import cn.brironia.protectdriver.model.UserInfo;
import cn.brironia.protectdriver.util.SpUtil;
import cn.brironia.protectdriver.util.http.ApiUtil;

import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import java.io.File;

import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

public class UserSource {
    private Context mContext;

    public UserSource(Context mContext) {
        this.mContext = mContext;
    }


    public void initUserInfo(String token, final ContentCallback<UserInfo> callback) {
        HttpParams params = new HttpParams("token", token);
        // onStart runs on the calling thread before the request is sent, so it always comes before
        // onSuccess or onFail.
        callback.onStart();
        ApiUtil.get(mContext, "&app=member&act=get_user_info", params, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                UserInfo userInfo = gson.fromJson(json, UserInfo.class);
                callback.onSuccess(userInfo);
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });
    }

    public void logoff(String token, final ContentCallback<String> callback) {
        HttpParams params = new HttpParams("token", token);
        callback.onStart();
        ApiUtil.get(mContext, "&app=member&act=login_out", params, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                // Preferences are cleared only after the server answers successfully; on failure
                // the token and every other stored key stay in place.
                SpUtil.clear(mContext);
                callback.onSuccess(null);
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });
    }

    /**
     * Nothing is added to params here, so the caller must already have put in everything the
     * server needs, such as the token.
     */
    public void setUserInfo(HttpParams params, final ContentCallback<UserInfo> callback) {
        callback.onStart();
        ApiUtil.post(mContext, "&app=member&act=set_user_info", params, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                UserInfo userInfo = gson.fromJson(String.valueOf(json), UserInfo.class);
                callback.onSuccess(userInfo);
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });
    }

    public void uploadImage(String token, String path, final ContentCallback<UserInfo> callback) {
        callback.onStart();
        File file = new File(path);
        HttpParams params = new HttpParams("token", token);
        // The file is sent as the "image" part with a fixed file name and PNG media type, whatever
        // format the file at path really has.
        params.put("image", file, "header.png", MediaType.parse("image/png"));
        // This is the same endpoint as setUserInfo, so the reply is parsed into a UserInfo the
        // same way.
        ApiUtil.post(mContext, "&app=member&act=set_user_info", params, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                UserInfo userInfo = gson.fromJson(String.valueOf(json), UserInfo.class);
                callback.onSuccess(userInfo);
                // The event is posted after the callback and is sticky, so a subscriber that
                // registers later still receives the latest one.
                TitleImageEvent event = new TitleImageEvent(true);
                EventBus.getDefault().postSticky(event);
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });
    }
}
