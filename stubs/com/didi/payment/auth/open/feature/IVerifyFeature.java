/*
 * Stand-in for the auth SDK's verify feature contract: the verify dialog and the channel openid.
 */
package com.didi.payment.auth.open.feature;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.didi.payment.auth.open.feature.callback.VerifyCallback;
import com.didi.payment.auth.open.feature.callback.VerifyOpenidCallback;
import com.didi.payment.auth.open.feature.param.VerifyParam;

public interface IVerifyFeature {

    void showVerifyDialog(Activity activity, VerifyParam verifyParam, VerifyCallback verifyDialogCallback);

    void showVerifyDialog(Fragment fragment, VerifyParam verifyParam, VerifyCallback verifyDialogCallback);

    void getOpenid(Activity activity, String appId, int channelId, VerifyOpenidCallback callback);

    void getOpenid(Fragment fragment, String appId, int channelId, VerifyOpenidCallback callback);
}
