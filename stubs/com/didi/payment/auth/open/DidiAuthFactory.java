/*
 * Stand-in for the auth SDK's open factory: hands out the app's verify API and verify feature.
 */
package com.didi.payment.auth.open;

import android.content.Context;

import com.didi.payment.auth.api.verify.VerifyApiImpl;
import com.didi.payment.auth.feature.verify.VerifyFeatureImpl;
import com.didi.payment.auth.open.api.IVerifyApi;
import com.didi.payment.auth.open.feature.IVerifyFeature;

public final class DidiAuthFactory {

    private DidiAuthFactory() {
    }

    public static IVerifyApi createVerifyApi(Context context) {
        return new VerifyApiImpl(context);
    }

    public static IVerifyFeature createVerifyFeature() {
        return new VerifyFeatureImpl();
    }
}
