/*
 * Stand-in for the auth SDK's verify result callback: the verified channel, or the channel and an
 * error code.
 */
package com.didi.payment.auth.open.feature.callback;

public interface VerifyCallback {

    void onSuccess(int channelId, String bindId);

    void onFailure(int channelId, int errorCode);
}
