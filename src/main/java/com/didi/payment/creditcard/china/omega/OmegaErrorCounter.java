/*
 * Counts card-form validation failures by category in static counters and reports all of them in
 * one error event when an add-card attempt ends. The add methods each raise one counter. The
 * success and failure events send the five counts together with passenger and city ids and a
 * destroy method code: 2 for success, 1 for failure. Only resetValue sets the counters back to
 * zero; reporting leaves them unchanged, so counts keep adding up across attempts until resetValue
 * is called.
 */
package com.didi.payment.creditcard.china.omega;

import android.content.Context;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class OmegaErrorCounter {
    /**
     * These counters last for the life of the process and are shared by every caller until
     * resetValue clears them.
     */
    private static int sOmegaInvalidCardNoCount;
    private static int sOmegaInvalidCardNoLengthCount;
    private static int sOmegaInvalidDateCount;
    private static int sOmegaInvalidCvvCount;
    private static int sOmegaInvalidUnionPayCount;

    public static void addInvalidCardNoCount() {
        sOmegaInvalidCardNoCount++;
    }

    public static void addInvalidCardNoLengthCount() {
        sOmegaInvalidCardNoLengthCount++;
    }

    public static void addInvalidDateCount() {
        sOmegaInvalidDateCount++;
    }

    public static void addInvalidCvvCount() {
        sOmegaInvalidCvvCount++;
    }

    public static void addInvalidUnionPayCount() {
        sOmegaInvalidUnionPayCount++;
    }

    public static void resetValue() {
        sOmegaInvalidCardNoCount = 0;
        sOmegaInvalidCardNoLengthCount = 0;
        sOmegaInvalidDateCount = 0;
        sOmegaInvalidCvvCount = 0;
        sOmegaInvalidUnionPayCount = 0;
    }

    public static void onAddCardSuccessEvent(Context context) {
        onSignErrorEvent(context, 2);
    }

    public static void onAddCardFailureEvent(Context context) {
        onSignErrorEvent(context, 1);
    }

    /**
     * destroyType is sent as destroy_method. The passenger and city ids are read from the shared
     * public params under the keys uid and trip_city_id, so a missing key puts null into the
     * event.
     */
    private static void onSignErrorEvent(Context context, int destroyType) {
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> publicParams = PayBaseParamUtil.getAllParams(context);
        params.put("passenger_id", publicParams.get("uid"));
        params.put("city_id", publicParams.get("trip_city_id"));
        params.put("destroy_method", destroyType);
        params.put("invalid_card_no", sOmegaInvalidCardNoCount);
        params.put("invalid_card_no_length", sOmegaInvalidCardNoLengthCount);
        params.put("invalid_validation_date", sOmegaInvalidDateCount);
        params.put("invalid_cvv", sOmegaInvalidCvvCount);
        params.put("cup_cn_not_supported", sOmegaInvalidUnionPayCount);
        OmegaSDK.trackEvent("pas_creditcard_err", params);
    }
}
