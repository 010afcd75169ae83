/*
 * Sends Omega events after adding the user id and start city to the parameters.
 */
package com.didi.sdk.pay.sign.util;

import android.content.Context;

import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class SignOmegaUtils {

    public static void event(Context context, String eventId){
        // Passes a fresh mutable map because the other overload writes into the map it is given.
        event(context, eventId, new HashMap<String, Object>());
    }

    public static void event(Context context, String eventId, Map<String, Object> params){
        // Writes into the caller's map, replacing any existing passenger_id or city_id, so the map
        // must accept put.
        params.put("passenger_id", PayCommonParamsUtil.getInstance().getUid(context));
        params.put("city_id", PayCommonParamsUtil.getInstance().getStartCityId());
        OmegaSDK.trackEvent(eventId, params);
    }
}
