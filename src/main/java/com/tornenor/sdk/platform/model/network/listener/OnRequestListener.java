/*
 * Callback for one request, reporting a typed result or a failure.
 */
package com.tornenor.sdk.platform.model.network.listener;

public interface OnRequestListener<T> {

    void onComplete();

    void onSuccess(T result);

    void onFailed(boolean isServer, int errorNo, String errorMsg);
}
