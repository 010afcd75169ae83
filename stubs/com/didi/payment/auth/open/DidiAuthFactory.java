/*
 * Stand-in for the auth SDK's factory: hands out the app's verify feature
 * (com.didi.payment.auth.feature.verify.VerifyFeatureImpl) when it is built; without it every
 * verification fails (no verify service here).
 */
package com.didi.payment.auth.open;

import android.app.Activity;

import com.didi.payment.auth.open.feature.IVerifyFeature;
import com.didi.payment.auth.open.feature.callback.VerifyCallback;
import com.didi.payment.auth.open.feature.callback.VerifyOpenidCallback;
import com.didi.payment.auth.open.feature.param.VerifyParam;

public final class DidiAuthFactory {

    public static final int ERR_NO_VERIFY = -1;

    private DidiAuthFactory() {
    }

    public static IVerifyFeature createVerifyFeature() {
        try {
            return (IVerifyFeature) Class.forName("com.didi.payment.auth.feature.verify.VerifyFeatureImpl")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            return new IVerifyFeature() {
                @Override
                public void showVerifyDialog(Activity activity, VerifyParam param, VerifyCallback callback) {
                    callback.onFailure(0, ERR_NO_VERIFY);
                }

                @Override
                public void getOpenid(Activity activity, String appId, int channelId, VerifyOpenidCallback callback) {
                    callback.onFailure("no verify service");
                }
            };
        }
    }
}
