/*
 * Stand-in for the core network library: a view that shows a request's loading, success and
 * failure.
 */
package com.core.network.api;

public interface ApiLoadingPage {
    void setApiTask(ApiTask task);

    void onStart();

    void onSuccess(Object result);

    void onError(String error, int code);

    void onCancel();
}
