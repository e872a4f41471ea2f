// Stand-in for OkGo's Callback (not served): what a request reports to, plus the conversion of the raw body.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/** All methods but {@link #convertResponse(okhttp3.Response)} run on the main looper. */
@SuppressWarnings("rawtypes")
public interface Callback<T> {
    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    /** Turns the raw response into the body; runs on a background thread. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
