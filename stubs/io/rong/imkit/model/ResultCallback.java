// Stand-in for RongCloud IMKit's ResultCallback (not served): a result or an RErrorCode.
package io.rong.imkit.model;

public abstract class ResultCallback<T> {
    public abstract void onSuccess(T t);

    public abstract void onError(RErrorCode errorCode);
}
