/*
 * Picks the request builder for a payment: null params give null, isTrip true gives the trip
 * builder, otherwise the non-trip one.
 */
package com.didi.universal.pay.sdk.net;

import android.content.Context;

import com.didi.universal.pay.sdk.model.UniversalPayParams;

public class UniversalPayHttpFactory {
    public static IUniversalPayHttp get(Context context, UniversalPayParams params) {
        if (params == null)
            return null;
        if (params.isTrip)
            return new UniversalPayTripHttp(context, params);
        return new UniversalPayNoTripHttp(context, params);
    }
}
