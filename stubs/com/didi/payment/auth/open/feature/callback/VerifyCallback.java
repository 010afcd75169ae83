/*
 * Stand-in for the auth SDK's open API: the answer of a pay verification.
 */
package com.didi.payment.auth.open.feature.callback;

public interface VerifyCallback {
    void onSuccess(int channelId, String authCode);

    void onFailure(int channelId, int errCode);
}
