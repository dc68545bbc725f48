/*
 * Reads an OkHttp response body and turns its JSON into a TraceFuelInfo with Gson. The class is
 * left abstract so that subclasses supply the remaining callback methods.
 */
package cn.brironia.protectdriver.ui.chart;

import cn.brironia.protectdriver.model.TraceFuelInfo;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract  class MonthCallBack extends Callback<TraceFuelInfo> {

    @Override
    public TraceFuelInfo  parseNetworkResponse(Response response, int id) throws Exception {
        String body = response.body().string();
        return new Gson().fromJson(body, TraceFuelInfo.class);
    }
}
