/*
 * Stand-in for the MPGS gateway SDK's answer callback.
 */
package com.didi.payment.mpgs;

public interface GatewayCallback {
    void onSuccess(GatewayMap response);

    void onError(Throwable throwable);
}
