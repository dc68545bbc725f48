// Stand-in for the okhttputils HTTP helper: one built request; parsing off the main thread, results on it.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private static Handler mainHandler;
    /**
     * Every callback gets id 0 here, whereas the library passes the id set on the request builder.
     */
    private static final int ID = 0;

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * Sends the request. parseNetworkResponse runs on OkHttp's thread for a 2xx answer; then
     * onResponse, or onError (network failure, non-2xx answer, parse exception), runs on the main
     * thread.
     */
    public <T> void execute(final Callback<T> callback) {
        // Only parse, onResponse and onError are called here; the library's Callback also gets
        // onBefore, onAfter and progress calls.
        final Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(callback, c, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                final T result;
                try {
                    if (!response.isSuccessful()) {
                        deliverError(callback, c, new IOException("HTTP " + response.code() + " " + response.message()));
                        return;
                    }
                    result = callback.parseNetworkResponse(response, ID);
                } catch (Exception e) {
                    deliverError(callback, c, e);
                    return;
                } finally {
                    response.close();
                }
                main().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(result, ID);
                    }
                });
            }
        });
    }

    private static <T> void deliverError(final Callback<T> callback, final Call call, final Exception e) {
        main().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, ID);
            }
        });
    }

    private static synchronized Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
