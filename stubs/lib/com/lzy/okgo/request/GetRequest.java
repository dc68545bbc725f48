// Stand-in for the OkGo HTTP client: GET request, params appended URL-encoded to the URL.
package com.lzy.okgo.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest() {
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String value : e.getValue()) {
                char last = sb.length() == 0 ? '?' : sb.charAt(sb.length() - 1);
                if (sb.indexOf("?") < 0) {
                    sb.append('?');
                } else if (last != '?' && last != '&') {
                    sb.append('&');
                }
                sb.append(encode(e.getKey())).append('=').append(encode(value));
            }
        }
        Request.Builder builder = new Request.Builder().url(sb.toString()).get();
        if (tag != null) builder.tag(tag);
        return builder.build();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
