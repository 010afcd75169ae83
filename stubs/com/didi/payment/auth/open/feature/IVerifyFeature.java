/*
 * Stand-in for the auth SDK's open API: the pay verification dialog and openid lookup.
 */
package com.didi.payment.auth.open.feature;

import android.app.Activity;

import com.didi.payment.auth.open.feature.callback.VerifyCallback;
import com.didi.payment.auth.open.feature.callback.VerifyOpenidCallback;
import com.didi.payment.auth.open.feature.param.VerifyParam;

public interface IVerifyFeature {
    void showVerifyDialog(Activity activity, VerifyParam param, VerifyCallback callback);

    void getOpenid(Activity activity, String appId, int channelId, VerifyOpenidCallback callback);
}
