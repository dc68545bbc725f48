/*
 * Wraps three message API requests and reports each through a ContentCallback. onStart is called
 * before the request, then onSuccess or onFail, depending on whether ApiUtil reports the request
 * as a success or a failure. getMsgeStatu reads the status of three message groups into a MsgMain.
 * getMessageList fetches one page and parses it into a MsgListInfo. delMessageListItem posts a
 * deletion by id. The stored Context is passed to every ApiUtil call and is also used to read the
 * car id.
 */
package cn.brironia.protectdriver.ui.message.data;

import android.content.Context;

import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.model.MsgListInfo;
import cn.brironia.protectdriver.model.MsgMain;
import cn.brironia.protectdriver.util.SpUtil;
import cn.brironia.protectdriver.util.http.ApiUtil;

import com.lzy.okgo.model.HttpParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSource {
    private Context mContext;

    public MessageSource(Context mContext) {
        this.mContext = mContext;
    }

    public void getMsgeStatu(String token, ContentCallback<MsgMain> callback) {
        callback.onStart();
        // The car id is read from stored preferences through SpUtil, while the token comes from
        // the caller.
        final HttpParams params = new HttpParams("car_id", SpUtil.getCarId(mContext));
        params.put("token", token);
        ApiUtil.get(mContext, "&app=msg&act=get_home_msg", params, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String data) {
                try {
                    // The response must be an object with keys "1", "2" and "3", each holding an
                    // int "status". For example,
                    // {"1":{"status":0},"2":{"status":1},"3":{"status":2}} gives items {0, 1, 2}.
                    // A missing key or a non-int value throws JSONException, and the catch turns
                    // that into onFail.
                    JSONObject jb = new JSONObject(data);
                    MsgMain msgStatue = new MsgMain();
                    JSONObject jb1 = jb.getJSONObject("1");
                    msgStatue.items[0] = jb1.getInt("status");
                    jb1 = jb.getJSONObject("2");
                    msgStatue.items[1] = jb1.getInt("status");
                    jb1 = jb.getJSONObject("3");
                    msgStatue.items[2] = jb1.getInt("status");
                    callback.onSuccess(msgStatue);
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


    /**
     * api is the endpoint path chosen by the caller, and pageNum is sent as "page".
     */
    public void getMessageList(final String token, int pageNum, String api, final ContentCallback<MsgListInfo> callback) {
        final HttpParams params = new HttpParams("token", token);
        params.put("page", pageNum);
        callback.onStart();
        ApiUtil.get(mContext, api, params, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String data) {
                // The raw body is handed whole to MsgListInfo.objectFromData, and the result goes
                // to the caller unchecked.
                MsgListInfo msgListInfo = MsgListInfo.objectFromData(data);
                callback.onSuccess(msgListInfo);
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });
    }

    /**
     * The item id is sent as "id" in a POST to the caller-given api path.
     */
    public void delMessageListItem(final String token, final String api,final String id, final ContentCallback<String> callback) {
        final HttpParams params = new HttpParams("token", token);
        params.put("id",id);
        callback.onStart();
        ApiUtil.post(mContext, api, params, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String data) {
                // The response body is ignored, so success carries null and means only that
                // ApiUtil reported the request as a success.
                callback.onSuccess(null);
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });
    }

}
