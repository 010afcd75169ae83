/*
 * Stand-in for the in-house pay SDK's facade and its pay server: no password page or server is
 * here, so a password check is never passed; it completes with DDPSDKCodeFail (unverified) unless
 * a test's own call sets the answer (setVerifyAnswer), as the user's entry on the page would.
 */
package com.didi.didipay.pay;

import android.content.Context;
import android.content.Intent;

import com.didi.didipay.pay.model.pay.DDPSDKBindCardParams;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKCommonPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.model.pay.DDPSDKSignCardPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.web.DidipayWebActivity;

import java.util.HashMap;
import java.util.Map;

public final class DiDiPaySDK {

    private static DDPSDKCode sVerifyAnswer = DDPSDKCode.DDPSDKCodeFail;

    private DiDiPaySDK() {
    }

    /** The answer the next password checks complete with; null puts back the default (fail). */
    public static void setVerifyAnswer(DDPSDKCode code) {
        sVerifyAnswer = code == null ? DDPSDKCode.DDPSDKCodeFail : code;
    }

    /** Checks the user's pay password; a passed check hands back the page's token. */
    public static void verifyPassword(Context context, DDPSDKVerifyPwdPageParams params, DiDiPayCompleteCallBack callBack) {
        if (callBack == null) {
            return;
        }
        DDPSDKCode code = sVerifyAnswer;
        Map<String, Object> result = new HashMap<>();
        if (code == DDPSDKCode.DDPSDKCodeSuccess && params != null && params.token != null) {
            result.put("token", params.token);
        }
        callBack.onComplete(code, code == DDPSDKCode.DDPSDKCodeSuccess ? "" : "password not verified", result);
    }

    /** Pays with the in-house pay SDK: it completes as the password check would (not paid unless a test set the answer). */
    public static void startPay(Context context, DDPSDKPayParams params, DiDiPayCallBack callBack) {
        if (callBack == null) {
            return;
        }
        if (sVerifyAnswer == DDPSDKCode.DDPSDKCodeSuccess) {
            callBack.onSuccess();
        } else if (sVerifyAnswer == DDPSDKCode.DDPSDKCodeCancel) {
            callBack.onCancel();
        } else {
            callBack.onFailed();
        }
    }

    /** The SDK's wallet pages (common, sign, bind card, web) are not here: each completes as not done. */
    public static void openCommonPage(Context context, DDPSDKCommonPageParams params, DiDiPayCompleteCallBack callBack) {
        pageNotAvailable(callBack);
    }

    public static void openSignPage(Context context, DDPSDKSignCardPageParams params, DiDiPayCompleteCallBack callBack) {
        pageNotAvailable(callBack);
    }

    public static void openBindCardPage(Context context, DDPSDKBindCardParams params, DiDiPayCompleteCallBack callBack) {
        pageNotAvailable(callBack);
    }

    /**
     * Opens an in-house pay web page (e.g. the password-free retain page); no page answers here,
     * so it completes as left without a result (DDPSDKCodeCancel).
     */
    public static void openPageByUrl(Context context, String url, String token, Map<String, ?> extInfo,
                                     DiDiPayCompleteCallBack callBack) {
        DidipayWebParams params = new DidipayWebParams();
        params.url = url;
        params.ticket = token;
        Intent intent = new Intent(context, DidipayWebActivity.class);
        intent.putExtra(DidipayWebActivity.EXTRA_MODEL, params);
        context.startActivity(intent);
        if (callBack != null) {
            callBack.onComplete(DDPSDKCode.DDPSDKCodeCancel, "", new HashMap<String, Object>());
        }
    }

    private static void pageNotAvailable(DiDiPayCompleteCallBack callBack) {
        if (callBack != null) {
            callBack.onComplete(DDPSDKCode.DDPSDKCodeFail, "page not available", new HashMap<>());
        }
    }
}
