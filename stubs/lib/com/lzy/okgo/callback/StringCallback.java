// Stand-in for the OkGo HTTP client: callback that receives the response body as text.
package com.lzy.okgo.callback;

import okhttp3.Response;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String parseBody(Response response) throws Exception {
        return response.body().string();
    }
}
