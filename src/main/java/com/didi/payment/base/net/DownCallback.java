package com.didi.payment.base.net;

/** Progress and end of a PayHttpManager download. */
public interface DownCallback {

    void onFailure();

    void onSuccess();

    void onProgress(int progress);
}
