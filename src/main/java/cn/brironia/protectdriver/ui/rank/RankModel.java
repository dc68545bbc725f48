/*
 * Requests city index data for a token with an OkHttp POST and hands the parsed TraceFuelInfo to a
 * ContentCallback. The URL is built from ApiUtil's host plus a fixed query path. When the network
 * check fails, no request is made and neither callback method is called.
 */
package cn.brironia.protectdriver.ui.rank;

import android.app.Activity;

import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.model.TraceFuelInfo;
import cn.brironia.protectdriver.ui.chart.MonthCallBack;
import cn.brironia.protectdriver.util.NetworkUtils;
import cn.brironia.protectdriver.util.SpUtil;
import cn.brironia.protectdriver.util.http.ApiUtil;

import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class RankModel {
    private Activity mCtx;

    public RankModel(Activity context) {
        mCtx = context;
    }

    public void getWeekDriveData(final String token, final ContentCallback<TraceFuelInfo> callBack){
        String path = "&app=city&act=index";
        // The path is both passed to initHost and appended to its result to form the full URL.
        String url = ApiUtil.initHost(mCtx, path) + path;
        if (NetworkUtils.isNetworkAvailable(mCtx)) {
            SpUtil.getCarId(UMSLEnvelopeBuild.mContext);
            OkHttpUtils.post()
                    .url(url)
                    .addParams("token", token)
                    .build()
                    .execute(new MonthCallBack() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            callBack.onFail();
                        }

                        @Override
                        public void onResponse(TraceFuelInfo response, int id) {
                            callBack.onSuccess(response);
                        }
                    });
        }
    }
}
