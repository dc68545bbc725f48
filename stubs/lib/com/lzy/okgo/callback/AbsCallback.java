// Stand-in for the OkGo HTTP client: callback base; results and errors arrive on the main thread.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Turns the 2xx response into the result; runs on a background thread. */
    public abstract T parseBody(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** Network failure, non-2xx answer or unreadable body. Does nothing by default. */
    public void onError(Call call, Response response, Exception e) {
    }
}
