/*
 * Stand-in for the card binding SDK's open API (package com.didi.payment.creditcard.open.auth has no first-commit source): written from the app's callers.
 */
package com.didi.payment.creditcard.open.auth;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Map;

/**
 * Runs a card's 3-D Secure check in the local-data web page (PayWebWithLocalDataActivity, channel
 * "DidiCreditCardAuth"), which reports 0 when the bank returns to the redirect URL and 2 when the
 * user leaves. One check at a time: its callback is kept until the page releases it.
 */
public class DidiCreditCardTask {

    public static final String SOURCE_CHANNEL = "DidiCreditCardAuth";

    private static final String PAGE = "com.didi.payment.creditcard.china.view.activity.web.PayWebWithLocalDataActivity";

    private static final DidiCreditCardTask INSTANCE = new DidiCreditCardTask();

    private static CallBack sCallBack;

    public interface CallBack {
        void onComplete(int code, String errInfo, Map otherInfo);
    }

    public static DidiCreditCardTask getInstance() {
        return INSTANCE;
    }

    public static CallBack getCallback() {
        return sCallBack;
    }

    public static void release() {
        sCallBack = null;
    }

    public void auth(Activity activity, DDCreditCardAuthParam param, CallBack callBack) {
        if (activity == null || param == null
                || (TextUtils.isEmpty(param._3DsRedirectHtml) && TextUtils.isEmpty(param.redirectUrl))) {
            if (callBack != null) {
                callBack.onComplete(1, "invalid auth param", null);
            }
            return;
        }
        sCallBack = callBack;
        Intent intent = new Intent();
        intent.setClassName(activity, PAGE);
        intent.putExtra("source_channel", SOURCE_CHANNEL);
        intent.putExtra("intercept_url", param.redirectUrl);
        intent.putExtra("html_data", param._3DsRedirectHtml);
        intent.putExtra("title_visible", true);
        activity.startActivity(intent);
    }
}
