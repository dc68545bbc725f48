/*
 * Fetches ranking data for the rank screen through ApiUtil.get with the token as a parameter,
 * parses the JSON reply into RankingInfo and reports success or failure to the caller's
 * ContentCallback.
 */
package cn.brironia.protectdriver.ui.rank.model;

import android.content.Context;

import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.model.RankingInfo;
import cn.brironia.protectdriver.util.http.ApiUtil;

import com.lzy.okgo.model.HttpParams;

public class RankSource {
    public static final int RANK_EARN = 1;
    public static final int RANK_DRIVE = 2;
    private Context mContext;

    public RankSource(Context context) {
        this.mContext = context;
    }


    public void initRankContent(String token, final ContentCallback<RankingInfo> callback) {
        HttpParams params = new HttpParams("token", token);
        // Same query path as RankModel uses, sent here as a GET with the token in HttpParams.
        String path = "&app=city&act=index";
        ApiUtil.get(mContext, path, params, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                // The raw JSON is parsed here, so callers receive a RankingInfo and never see the
                // string.
                RankingInfo info = RankingInfo.objectFromData(json);
                callback.onSuccess(info);
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });
    }

}
