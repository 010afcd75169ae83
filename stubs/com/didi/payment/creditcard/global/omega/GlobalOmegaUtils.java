/*
 * Stand-in for the card SDK's global tracking helper (package without first-commit files): the
 * global add-card page's events through Omega.
 */
package com.didi.payment.creditcard.global.omega;

import android.content.Context;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public final class GlobalOmegaUtils {

    private GlobalOmegaUtils() {
    }

    private static void track(String event, int bindType, Map<String, Object> params) {
        Map<String, Object> attrs = params == null ? new HashMap<String, Object>() : new HashMap<>(params);
        if (bindType != -1) {
            attrs.put("bind_type", bindType);
        }
        OmegaSDK.trackEvent(event, attrs);
    }

    public static void trackAddCardPageSW(Context context) {
        track("gp_addCard_page_sw", -1, null);
    }

    public static void trackAddCardPageReturnCK(Context context) {
        track("gp_addCard_return_ck", -1, null);
    }

    public static void trackAddCardPageCK(Context context, int bindType) {
        track("gp_addCard_bind_ck", bindType, null);
    }

    public static void trackAddCardPageCardNumberCK(Context context) {
        track("gp_addCard_cardNum_ck", -1, null);
    }

    public static void trackAddCardPageExpirationCK(Context context) {
        track("gp_addCard_expiration_ck", -1, null);
    }

    public static void trackAddCardPageCvvCK(Context context) {
        track("gp_addCard_cvv_ck", -1, null);
    }

    public static void trackAddCardPageCreditCK(Context context) {
        track("gp_addCard_credit_ck", -1, null);
    }

    public static void trackAddCardPageDebitCK(Context context) {
        track("gp_addCard_debit_ck", -1, null);
    }

    public static void trackAddCardNetErrorPopupSW(Context context) {
        track("gp_addCard_netError_popup_sw", -1, null);
    }

    public static void trackAddCardNetErrorBackBtnCK(Context context) {
        track("gp_addCard_netError_back_ck", -1, null);
    }

    public static void trackAddCardNetErrorWaitBtnCK(Context context) {
        track("gp_addCard_netError_wait_ck", -1, null);
    }

    public static void trackOcrOperation(Context context, int bindType, Map<String, Object> params) {
        track("gp_addCard_ocr_operation", bindType, params);
    }

    public static void trackPassivityOcr(Context context, int bindType, Map<String, Object> params) {
        track("gp_addCard_passivity_ocr", bindType, params);
    }

    public static void enterPassivityOcr(Context context, int bindType) {
        track("gp_addCard_passivity_ocr_ck", bindType, null);
    }

    public static void trackOcrPageOcrCk(Context context) {
        track("gp_ocr_scan_ck", -1, null);
    }

    public static void trackOcrPageOcrTimeCk(Context context, long time) {
        Map<String, Object> params = new HashMap<>();
        params.put("time", time);
        track("gp_ocr_scan_time_ck", -1, params);
    }

    public static void trackOcrPageOcrBackCk(Context context) {
        track("gp_ocr_back_ck", -1, null);
    }

    public static void trackOcrPageOcrMnlCk(Context context) {
        track("gp_ocr_manual_ck", -1, null);
    }
}
