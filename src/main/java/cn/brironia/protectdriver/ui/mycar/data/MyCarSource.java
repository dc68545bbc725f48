/*
 * Wraps the car-related HTTP endpoints and one reverse-geocoding call behind ContentCallback
 * methods. Each request method starts its HttpParams with the token, calls callback.onStart, and
 * issues ApiUtil.get with an action query string. On success it parses the JSON with Gson into a
 * model for callback.onSuccess, and onFail is forwarded unchanged. initCarInfo also persists the
 * plate and id through SpUtil and caches the raw "idData" text, which getCarIds parses on demand,
 * so getCarIds returns null until an initCarInfo response has arrived.
 */
package cn.brironia.protectdriver.ui.mycar.data;

import android.content.Context;
import android.util.Log;

import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.model.CarInfo;
import cn.brironia.protectdriver.model.FindCarInfo;
import cn.brironia.protectdriver.model.MyCarInfo;
import cn.brironia.protectdriver.model.TraceInfo;
import cn.brironia.protectdriver.model.TrackPlayInfo;
import cn.brironia.protectdriver.util.SpUtil;
import cn.brironia.protectdriver.util.amap.AmapGeoHelper;
import cn.brironia.protectdriver.util.http.ApiUtil;

import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import me.dawndew.utils.Loger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCarSource {
    private static final String TAG = "MyCarSource";
    private Context mContext;
/**
 * Raw JSON array text of the last initCarInfo response's "idData", written only by initCarInfo and
 * read by getCarIds, which parses it again on every call.
 */
private String carIdList;

    public MyCarSource(Context context) {
        this.mContext = context;
    }


    /**
     * Flow: onStart, then the index request, then SpUtil writes, then caching of the id list, then
     * callback.onSuccess. A JSONException from re-reading the body is only logged, and then
     * callback.onSuccess is skipped.
     */
    public void initCarInfo(String token, String carId, final ContentCallback<MyCarInfo> callback) {
        HttpParams httpParams = new HttpParams("token",token);
        httpParams.put("car_id", carId);
        callback.onStart();//显示加载进度
        Log.d(TAG, "initCarInfo:CARID============" + carId);
        ApiUtil.get(mContext, "&app=car&act=index", httpParams, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                Log.d(TAG, "onSuccess:后台返回的Json============" + json);
                Gson gson = null;
                try {
                    gson = new Gson();
                    MyCarInfo carInfo = gson.fromJson(json, MyCarInfo.class);
                    String carplate = carInfo.getCarData().getCar_plate();
                    String cardID = carInfo.getCarData().getCar_id();
                    // Persisted so other screens can read the current car, e.g. CarEditFragment
                    // takes the car_id for its update request from SpUtil.getCarId.
                    SpUtil.putCarPlate(mContext, carplate);
                    SpUtil.putCarId(mContext, cardID);
                    // This is set before callback.onSuccess, so getCarIds called from the callback
                    // already sees this response's id list. Without the field it is null.
                    carIdList = new JSONObject(json).optString("idData", null);
                    callback.onSuccess(carInfo);//刷新界面

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onFail() {
                callback.onFail();
            }
        });
    }

    /**
     * Same request/parse flow as initCarInfo but for the history action; the date string is sent
     * exactly as given, and nothing is cached or persisted.
     */
    public void initTraceInfo(String token, String carId, String date, final ContentCallback<TraceInfo> callback) {
        HttpParams httpParams = new HttpParams("token",token);
        httpParams.put("car_id", carId);
        httpParams.put("date", date);
        callback.onStart();//显示加载进度
        ApiUtil.get(mContext, "&app=car&act=history", httpParams, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                TraceInfo traceInfo = gson.fromJson(json, TraceInfo.class);
                callback.onSuccess(traceInfo);
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });
    }

    // 轨迹回放
    public void initTrackInfo(String token, String car_id, String startTime, String endTime, final ContentCallback<TrackPlayInfo> callback) {
        // Track playback for the window startTime–endTime, both sent verbatim; the parsed
        // TrackPlayInfo goes straight to the callback.
        HttpParams httpParams = new HttpParams("token", token);
        httpParams.put("car_id", car_id);
        httpParams.put("startTime", startTime);
        httpParams.put("endTime", endTime);
        callback.onStart();
        ApiUtil.get(mContext, "&app=car&act=gps", httpParams, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                TrackPlayInfo trackInfo = gson.fromJson(json, TrackPlayInfo.class);
                callback.onSuccess(trackInfo);
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });
    }


    /**
     * Builds a fresh list from the cached text on each call, one CarInfo per array element. Text
     * of three characters or fewer counts as no list, so "[]" (length 2) gives null rather than an
     * empty list.
     */
    public List<CarInfo> getCarIds() {
        if (carIdList == null || carIdList.length() <= 3)
            return null;
        try {
            Loger.d("carids", carIdList);
            List<CarInfo> carInfos = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(carIdList);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                // getString throws if an element lacks car_id or car_plate, which discards the
                // whole list and yields null via the catch below.
                String car_id = obj.getString("car_id");
                String car_plate = obj.getString("car_plate");
                CarInfo carInfo = new CarInfo();
                carInfo.setCar_id(car_id);
                carInfo.setCar_plate(car_plate);
                carInfos.add(carInfo);
            }
            return carInfos;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The coordinate array is handed to AmapGeoHelper unchanged; onStart and onFail are never
     * called here.
     */
    public void getAddr(double[] longlat, final ContentCallback<String> callback) {
        AmapGeoHelper.initReGeo(mContext, longlat, new AmapGeoHelper.OnReGeoCallback() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(String err) {
                // Error text is delivered through onSuccess, so callers receive it in the same
                // slot as an address.
                callback.onSuccess(err);
            }
        });
    }

    /**
     * Same request/parse flow for the carsearch action, yielding a FindCarInfo.
     */
    public void initFindCarInfo(String token, String car_id, final ContentCallback<FindCarInfo> callback) {
        HttpParams httpParams = new HttpParams("token",token);
        httpParams.put("car_id", car_id);
        callback.onStart();
        ApiUtil.get(mContext, "&app=car&act=carsearch", httpParams, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                FindCarInfo carInfo = gson.fromJson(json, FindCarInfo.class);
                callback.onSuccess(carInfo);
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Three-stage callback whose error carries a String message and whose success value is
     * untyped.
     */
    public interface GetHttpCallback {
        void onStart();
        void onError(String e);
        void onSuccess(Object object);
    }
}
