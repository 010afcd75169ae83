/*
 * Stand-in for the Alipay SDK adapter (the Alipay SDK and the Alipay app behind it), which is not
 * here: every payment answers resultStatus 4000 (not paid). Only a test's own call to setPaid
 * makes it answer 9000 (paid); a paid answer is also reported to the pay server for the order's
 * out_trade_no, as Alipay's notification to the merchant's server would be.
 */
package com.didi.alipaysdk_adapter;

import android.app.Activity;

import com.didi.paysdk_business_base.alipay.AliPayInter;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.PayApi;

public class AliPayAdapter implements AliPayInter {

    private static final Pattern OUT_TRADE_NO = Pattern.compile("out_trade_no\"?\\s*[=:]\\s*\"?([A-Za-z0-9_-]+)");

    private static volatile boolean sPaid;

    /** Test hook: whether the stand-in answers the next payments as paid. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    @Override
    public String pay(Activity activity, String orderInfo, boolean showLoading) {
        Map<String, String> result = payV2(activity, orderInfo, showLoading);
        return "resultStatus={" + result.get("resultStatus") + "};memo={" + result.get("memo")
                + "};result={" + result.get("result") + "}";
    }

    @Override
    public Map<String, String> payV2(Activity activity, String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        boolean paid = sPaid;
        result.put("resultStatus", paid ? "9000" : "4000");
        result.put("memo", paid ? "" : "not paid");
        result.put("result", "");
        if (paid && orderInfo != null) {
            Matcher matcher = OUT_TRADE_NO.matcher(orderInfo);
            if (matcher.find()) {
                PayApi.payResult(matcher.group(1), true);
            }
        }
        return result;
    }
}
