// Stand-in for OkGo's base Request (not served): URL, tag, headers and parameters, run on OkHttp with callbacks on the main looper.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

/**
 * A request being built. The builder methods return the concrete request type R.
 * {@link #execute(Callback)} sends it asynchronously and reports on the main looper:
 * onStart, then onSuccess (any HTTP answer whose body the callback could convert) or onError
 * (no answer, or the conversion threw), then onFinish. A request cancelled through
 * {@link OkGo#cancelTag(Object)} reports nothing more.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {
    protected String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return (R) this;
    }

    /** Adds all parameters of the given set, replacing earlier values of the same keys. */
    public R params(HttpParams params) {
        if (params != null) {
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                boolean first = true;
                for (String value : e.getValue()) {
                    this.params.put(e.getKey(), value, first);
                    first = false;
                }
            }
            for (Map.Entry<String, List<File>> e : params.fileParamsMap.entrySet()) {
                for (File file : e.getValue()) {
                    this.params.put(e.getKey(), file);
                }
            }
        }
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public HttpParams getParams() {
        return params;
    }

    /** The HTTP method, e.g. "GET". */
    protected abstract String getMethod();

    /** The URL to send to, before the backend setting is applied. */
    protected HttpUrl buildUrl(HttpUrl base) {
        return base;
    }

    /** The body to send, or null for a request without one. */
    protected RequestBody buildBody() {
        return null;
    }

    /** Builds the OkHttp request, with the {@link OkGo#BACKEND_PROPERTY} setting applied. */
    public okhttp3.Request generateRequest() {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("unexpected url: " + url);
        }
        HttpUrl target = OkGo.rewrite(buildUrl(parsed));
        RequestBody body = buildBody();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .url(target)
                .method(getMethod(), body)
                .tag(tag);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            // A body carries its own content type (form, multipart or JSON).
            if (body != null && body.contentType() != null && "Content-Type".equalsIgnoreCase(e.getKey())) {
                continue;
            }
            builder.header(e.getKey(), e.getValue());
        }
        return builder.build();
    }

    public void execute(final Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        final Handler delivery = okGo.getDelivery();
        final Request<T, ? extends Request> self = this;
        okhttp3.Request request;
        try {
            request = generateRequest();
        } catch (final RuntimeException e) {
            delivery.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onStart(self);
                        callback.onError(Response.<T>error(null, null, e));
                        callback.onFinish();
                    }
                }
            });
            return;
        }
        if (callback != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.onStart(self);
            } else {
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStart(self);
                    }
                });
            }
        }
        okGo.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, Response.<T>error(call, null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                Response<T> response;
                try {
                    T body = callback == null ? null : callback.convertResponse(rawResponse);
                    response = Response.success(body, call, rawResponse);
                } catch (Throwable t) {
                    response = Response.error(call, rawResponse, t);
                } finally {
                    rawResponse.close();
                }
                deliver(call, response);
            }

            private void deliver(final Call call, final Response<T> response) {
                if (callback == null || call.isCanceled()) {
                    return;
                }
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        if (call.isCanceled()) {
                            return;
                        }
                        try {
                            if (response.isSuccessful()) {
                                callback.onSuccess(response);
                            } else {
                                callback.onError(response);
                            }
                        } finally {
                            callback.onFinish();
                        }
                    }
                });
            }
        });
    }
}
