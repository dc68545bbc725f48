// Stand-in for the OkGo HTTP client: shared request chain (tag, params, execute) over okhttp3.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps only a URL, a tag and parameters and sends them asynchronously; OkGo's BaseRequest also
 * offers headers, cache modes, retry counts and a blocking execute(), none of which exist here.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {
    private static Handler mainHandler;

    protected String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Adds every key/value and file of the given params (null is allowed and adds nothing). */
    @SuppressWarnings("unchecked")
    public R params(HttpParams more) {
        if (more != null) {
            for (Map.Entry<String, List<String>> e : more.urlParamsMap.entrySet()) {
                params.urlParamsMap.put(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, List<HttpParams.FileWrapper>> e : more.fileParamsMap.entrySet()) {
                params.fileParamsMap.put(e.getKey(), e.getValue());
            }
        }
        return (R) this;
    }

    /** Builds the okhttp request (URL, method, body). */
    protected abstract Request buildRequest();

    /**
     * Sends the request on OkHttp's threads. The body is read there; onSuccess (2xx) or onError
     * (network failure, non-2xx answer, unreadable body) then runs on the main thread.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        // Only onSuccess or onError reaches the callback here; OkGo also calls its onBefore before
        // sending and onAfter at the end.
        final Call call;
        try {
            call = OkGo.getClient().newCall(buildRequest());
        } catch (final Exception e) {
            deliverError(callback, null, null, e);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(callback, c, null, e);
            }

            @Override
            public void onResponse(final Call c, final Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    deliverError(callback, c, response,
                            new IllegalStateException("HTTP " + response.code() + " " + response.message()));
                    return;
                }
                final T result;
                try {
                    result = callback.parseBody(response);
                } catch (Exception e) {
                    deliverError(callback, c, response, e);
                    return;
                } finally {
                    response.close();
                }
                main().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result, c, response);
                    }
                });
            }
        });
    }

    private static <T> void deliverError(final AbsCallback<T> callback, final Call call,
                                         final Response response, final Exception e) {
        main().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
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
