/*
 * Thin helpers that send analytics events. The overloads that take a Context add passenger_id and
 * city_id from the shared public params before tracking.
 */
package com.didi.payment.creditcard.china.omega;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class OmegaUtils {
    public static void event(Context context, String eventID) {
        event(context, eventID, new HashMap<String, Object>());
    }

    public static void event(Context context, String eventID, Map<String, Object> params) {
        Map<String, Object> publicParams = PayBaseParamUtil.getAllParams(context);
        // The caller's map is changed in place, so these two keys overwrite any values the caller
        // already put under them.
        params.put("passenger_id", publicParams.get("uid"));
        params.put("city_id", publicParams.get("trip_city_id"));
        OmegaSDK.trackEvent(eventID, params);
    }

    public static void event(String eventID) {
        OmegaSDK.trackEvent(eventID);
    }

    public static void event(String eventID, Map<String, Object> params) {
        // A null map or an empty event id drops the event without sending anything.
        if (params == null || TextUtils.isEmpty(eventID)) {
            return;
        }
        OmegaSDK.trackEvent(eventID, params);
    }
}
