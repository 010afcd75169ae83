/*
 * Stand-in for the auth SDK's open API: the answer of an openid request.
 */
package com.didi.payment.auth.open.feature.callback;

public interface VerifyOpenidCallback {
    void onSuccess(String openid);

    void onFailure(String errmsg);
}
