// Stand-in for OkGo's GetRequest (not served): a GET whose parameters go into the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected HttpUrl buildUrl(HttpUrl base) {
        HttpUrl.Builder builder = base.newBuilder();
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String value : e.getValue()) {
                builder.addQueryParameter(e.getKey(), value);
            }
        }
        return builder.build();
    }
}
