/*
 * Keeps process-wide static tallies of four kinds of card input errors: card number, card number
 * length, expiry date and CVV. It sends them, with the user id and start city, as one
 * "pas_creditcard_err" Omega event marked 2 for success or 1 for failure. Sending does not clear
 * the tallies, so counts carry into later events until resetValue is called.
 */
package com.didi.sdk.pay.sign.util;

import android.content.Context;

import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class SignOmegaErrorCounter {

    /**
     * These static counters are shared by every caller in the process.
     */
    private static int sOmegaInvalidCardNoCount = 0;
    private static int sOmegaInvalidCardNoLengthCount = 0;
    private static int sOmegaInvalidDateCount = 0;
    private static int sOmegaInvalidCvvCount = 0;

    /**
     * 记录卡号无效的错误数量
     */
    public static void addInvalidCardNoCount() {
        ++sOmegaInvalidCardNoCount;
    }

    /**
     * 记录卡号长度无效的错误数量
     */
    public static void addInvalidCardNoLengthCount() {
        ++sOmegaInvalidCardNoLengthCount;
    }

    /**
     * 记录有效日期无效的错误数量
     */
    public static void addInvalidDateCount() {
        ++sOmegaInvalidDateCount;
    }

    /**
     * 记录CVV无效的错误数量
     */
    public static void addInvalidCvvCount() {
        ++sOmegaInvalidCvvCount;
    }

    /**
     * 重置以上记录的错误数量
     */
    public static void resetValue() {
        sOmegaInvalidCardNoCount = 0;
        sOmegaInvalidCardNoLengthCount = 0;
        sOmegaInvalidDateCount = 0;
        sOmegaInvalidCvvCount = 0;
    }

    /**
     * 用于日落omega发送成功增加信用卡事件
     */
    public static void onAddCardSuccessEvent(Context context) {
        onSignErrorEvent(context, 2);
    }

    /**
     * 用于日落omega发送失败增加信用卡事件
     */
    public static void onAddCardFailureEvent(Context context) {
        onSignErrorEvent(context, 1);
    }

    //上传Omega日志
    //destroy_method：1-增加信用卡失败，2-增加信用卡成功
    private static void onSignErrorEvent(Context context, int destroyMethod) {
        // A new map is built on each call, so each event holds the counts as they stand at send
        // time.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("passenger_id", PayCommonParamsUtil.getInstance().getUid(context));
        params.put("city_id", PayCommonParamsUtil.getInstance().getStartCityId());
        params.put("destroy_method", destroyMethod);
        params.put("invalid_card_no", sOmegaInvalidCardNoCount);
        params.put("invalid_card_no_length", sOmegaInvalidCardNoLengthCount);
        params.put("invalid_validation_date", sOmegaInvalidDateCount);
        params.put("invalid_cvv", sOmegaInvalidCvvCount);
        OmegaSDK.trackEvent("pas_creditcard_err", params);
    }
}
