/*
 * Performs the home screen's network loads through ApiUtil.get, parses each JSON reply with Gson
 * and hands the object to the caller's ContentCallback, passing failures on as onFail; onStart is
 * never called here. The main-content load also stores the smart-car status through SpUtil, and
 * the banner load adds the stored car id to its parameters. updateDeToken starts
 * PostDevTokenService with the stored login token and device token when the changed flag is set.
 */
package cn.brironia.protectdriver.home.data;

import android.content.Context;
import android.content.Intent;

import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.model.BannerContent;
import cn.brironia.protectdriver.model.MainContent;
import cn.brironia.protectdriver.util.SpUtil;
import cn.brironia.protectdriver.util.http.ApiUtil;
import cn.brironia.protectdriver.util.push.PostDevTokenService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.okgo.model.HttpParams;

import me.dawndew.utils.Loger;

public class HomeSource {

    private Context mContext;

    public HomeSource(Context context) {
        mContext = context;
    }

    /**
     * Visitor status is the stored no-car flag.
     */
    public boolean isVistor(){
        return SpUtil.isNocar(mContext);
    }

    public void initMainContent( final String token, final ContentCallback<MainContent> callback){
        HttpParams httpParams = new HttpParams("token",token);
        ApiUtil.get(mContext, "&app=member&act=get_login_info", httpParams, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                Gson gson = new GsonBuilder().create();
                MainContent mainContent = gson.fromJson(json,MainContent.class);
                // The flag is stored before the callback runs, so code reacting to onSuccess reads
                // the new value.
                SpUtil.putIsMonitor(mContext, mainContent.isSmart_car_status());
                callback.onSuccess(mainContent);
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });
    }
    public void initBannerContent( final String token, final ContentCallback<BannerContent> callback){
        HttpParams params = new HttpParams("token",token);
        // The car id comes from storage, not from the caller.
        String car_id = SpUtil.getCarId(mContext);
        params.put("car_id",car_id);
        ApiUtil.get(mContext, "&act=home", params, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                BannerContent bannerContent = new Gson().fromJson(json,BannerContent.class);
                callback.onSuccess(bannerContent);
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });
    }

    public void updateDeToken(){
        String token = SpUtil.getToken(mContext);
        // At least four characters are needed, the same threshold BaseActivity uses, so a
        // three-character token skips the upload.
        if (token != null && token.length() > 3) {
            boolean is_devtoken_changed = SpUtil.getIsDevTokenChanged(mContext);
            // Without the changed flag nothing is sent, even with a valid token.
            if (is_devtoken_changed) {
                String device_token = SpUtil.getDevToken(mContext);
                Loger.i("push devtoken", device_token );
                Intent intent_devtoken = new Intent(mContext, PostDevTokenService.class);
                intent_devtoken.putExtra("deviceToken", device_token);
                intent_devtoken.putExtra("token", token);
                mContext.startService(intent_devtoken);
            }
        }
    }

}
