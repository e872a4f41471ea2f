// Stand-in for OkGo (not served): a small HTTP client on OkHttp 3.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Entry point: {@link #get(String)} and {@link #post(String)} build requests that run on one
 * shared OkHttpClient and report to their callbacks on the Android main looper.
 *
 * <p>When the system property {@link #BACKEND_PROPERTY} is set (e.g. "http://127.0.0.1:43210"),
 * every request's scheme, host and port are replaced by it; path and query are kept. Unset,
 * requests go to the URL the caller gave.
 */
public final class OkGo {
    /** System property naming the backend that all requests are sent to instead. */
    public static final String BACKEND_PROPERTY = "okgo.backend";

    private static final OkGo INSTANCE = new OkGo();

    private volatile OkHttpClient okHttpClient;
    private volatile Application context;
    private volatile Handler delivery;

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkGo init(Application app) {
        this.context = app;
        return this;
    }

    public Application getContext() {
        return context;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        this.okHttpClient = client;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        OkHttpClient client = okHttpClient;
        if (client == null) {
            synchronized (this) {
                client = okHttpClient;
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .build();
                    okHttpClient = client;
                }
            }
        }
        return client;
    }

    /** The handler that callbacks are delivered on (the main looper). */
    public Handler getDelivery() {
        Handler handler = delivery;
        if (handler == null) {
            synchronized (this) {
                handler = delivery;
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                    delivery = handler;
                }
            }
        }
        return handler;
    }

    /** Cancels every queued or running request whose tag equals the given one. */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        OkHttpClient client = getOkHttpClient();
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /** The backend set by {@link #BACKEND_PROPERTY}, or null when unset or unparseable. */
    public static HttpUrl backend() {
        String value = System.getProperty(BACKEND_PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        return HttpUrl.parse(value.trim());
    }

    /** Applies the {@link #BACKEND_PROPERTY} setting to a URL: scheme, host and port only. */
    public static HttpUrl rewrite(HttpUrl url) {
        HttpUrl backend = backend();
        if (url == null || backend == null) {
            return url;
        }
        return url.newBuilder()
                .scheme(backend.scheme())
                .host(backend.host())
                .port(backend.port())
                .build();
    }
}
