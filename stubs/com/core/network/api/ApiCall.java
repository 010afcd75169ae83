/*
 * Stand-in for the core network library: a running request that can be cancelled.
 */
package com.core.network.api;

import okhttp3.Call;

public class ApiCall {
    private final Call call;

    public ApiCall(Call call) {
        this.call = call;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    public boolean isCanceled() {
        return call != null && call.isCanceled();
    }
}
