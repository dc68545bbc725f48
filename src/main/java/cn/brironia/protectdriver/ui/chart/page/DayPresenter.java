/*
 * Fetches a day's trips and a trip's detail result, and posts a trip's answer, passing each
 * outcome to the DayView it was built with. The day and detail requests go through ApiUtil.get
 * with query fragments. The answer goes through OkHttpUtils to an address built by
 * ApiUtil.initHost. On status 1 it returns the position and answer it sent so the list bean can be
 * updated.
 */
package cn.brironia.protectdriver.ui.chart.page;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import cn.brironia.protectdriver.model.DayCarBean;
import cn.brironia.protectdriver.model.Response;
import cn.brironia.protectdriver.model.Result;
import cn.brironia.protectdriver.util.http.ApiUtil;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class DayPresenter {
    private DayView mView;
    private static final String TAG = "DayPresenter";

    public DayPresenter(DayView view) {
        mView = view;
    }

    public void getTodayDriveData(String mDay, Activity activity, String token, String car_id) {
        // The date label updates before the request, so it shows the requested day even when the
        // fetch fails.
        mView.setTime(mDay);

        String url = "&app=city&act=day_point" + "&token=" + token + "&car_id=" + car_id + "&time=" + mDay;

        ApiUtil.get(activity, url, null, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String data) {
                Log.d(TAG, "onSuccess:返回的数据==========" + data);
                DayCarBean info = DayCarBean.objectFromData(data);
                mView.returnDayDriveData(info);

            }

            @Override
            public void onFail() {
                Log.i("hu", "onFail");
                // A failed day fetch clears the header and the list through returnNone.
                mView.returnNone();
            }
        });


    }

    public void CheckDriveDetail(Activity activity, String token, int travel_id) {
        String url = "&app=city&act=travel_list" + "&token=" + token + "&travel_id=" + travel_id;
        ApiUtil.get(activity, url, null, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                Result result = Result.objectFromData(json);
                // Only status 1 reaches the view. Other statuses produce no change; a failure is
                // shown as an error.
                if (result.status == 1) {
                    mView.returnResult(result);
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(activity, "出错啦!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void OnWhether(Activity activity, String token, int travel_id, String sound, int mposition) {
        // The action fragment is passed to initHost and also appended after its result.
        String url = ApiUtil.initHost(activity, "&app=city&act=sound") + "&app=city&act=sound";
        Log.d(TAG, "OnWhether:請求的地址=========" + url);

        // ver is fixed at 0. The other three parameters carry the token, the trip id and the
        // answer "1" or "0".
        OkHttpUtils.get().url(url).addParams("ver", "0").addParams("token", token).addParams("travel_id", String.valueOf(travel_id)).addParams("sound", sound).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(activity, "出错啦!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d(TAG, "onResponse:=======" + response);
                Response reply = Response.objectFromData(response);

                if (reply.status == 1) {

                    // mposition and sound are the values captured when this request started, so a
                    // later choice on another row does not change what is written back.
                    mView.refreshPosition(mposition, sound);
                }


            }

        });

    }
}
