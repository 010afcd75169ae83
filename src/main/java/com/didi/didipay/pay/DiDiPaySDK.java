package com.didi.didipay.pay;

import android.content.Context;

import com.didi.didipay.pay.model.pay.DDPSDKBindCardParams;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKCommonPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKOpenBiometricViewParams;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.model.pay.DDPSDKSignCardPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;

import java.util.HashMap;
import java.util.Map;

/**
 * The in-house pay SDK's facade: pays an order on the pay sheet (DidipayTask), checks the pay
 * password on the native password page and opens the SDK's web pages (DidipayPageSDK).
 */
public final class DiDiPaySDK {

    private DiDiPaySDK() {
    }

    /** Checks the user's pay password; a passed check hands back the pay-password token ("token"). */
    public static void verifyPassword(Context context, DDPSDKVerifyPwdPageParams params, DiDiPayCompleteCallBack callBack) {
        DidipayPageSDK.verifyPwdNativeWithParams(context, params, completion(callBack));
    }

    /** Pays the order on the in-house pay sheet; the sheet reports paid, failed or left. */
    public static void startPay(Context context, DDPSDKPayParams params, final DiDiPayCallBack callBack) {
        // Each pay-sheet result is forwarded unchanged. A null callback is allowed and silently
        // drops the result.
        DidipayTask.getInstance().pay(context, params, new DidipayTask.CallBack() {
            @Override
            public void onSuccess() {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }

            @Override
            public void onFailed() {
                if (callBack != null) {
                    callBack.onFailed();
                }
            }

            @Override
            public void onCancel() {
                if (callBack != null) {
                    callBack.onCancel();
                }
            }
        });
    }

    /**
     * Opens a common page of the pay SDK; its result reaches callBack through completion.
     */
    public static void openCommonPage(Context context, DDPSDKCommonPageParams params, DiDiPayCompleteCallBack callBack) {
        DidipayPageSDK.openPageWithParams(context, params, completion(callBack));
    }

    /**
     * Its result reaches callBack through completion, and a null callback is allowed.
     */
    public static void openSignPage(Context context, DDPSDKSignCardPageParams params, DiDiPayCompleteCallBack callBack) {
        DidipayPageSDK.signCardWithParams(context, params, completion(callBack));
    }

    /**
     * Its result reaches callBack through completion, and a null callback is allowed.
     */
    public static void openBindCardPage(Context context, DDPSDKBindCardParams params, DiDiPayCompleteCallBack callBack) {
        DidipayPageSDK.bindCardWithParams(context, params, completion(callBack));
    }

    /** Opens an in-house pay web page (e.g. the password-free retain page). */
    public static void openPageByUrl(Context context, String url, String token, Map<String, ?> extInfo,
                                     DiDiPayCompleteCallBack callBack) {
        // The page SDK takes string values only. Each non-null value becomes its String.valueOf
        // text, e.g. 5 gives "5" and true gives "true". Null values stay null, and a null extInfo
        // sends an empty map.
        Map<String, String> info = new HashMap<>();
        if (extInfo != null) {
            for (Map.Entry<String, ?> entry : extInfo.entrySet()) {
                info.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        DidipayPageSDK.openNativeWeb(context, url, token, info, completion(callBack));
    }

    /** Shows the biometric pay view of the open pay page (DidipayPageSDK); the page completes the callback. */
    public static void handleBiometricPay(Context context, DDPSDKOpenBiometricViewParams params, DiDiPayCompleteCallBack callBack) {
        // The result comes from the open pay page, not from a page opened here.
        DidipayPageSDK.handleBiometricPay(context, params, completion(callBack));
    }

    /**
     * Wraps the caller's callback so that null is allowed. Code, message and map pass through
     * unchanged.
     */
    private static DidipayPageSDK.CompletionCallBack completion(final DiDiPayCompleteCallBack callBack) {
        return new DidipayPageSDK.CompletionCallBack() {
            @Override
            public void onComplete(DDPSDKCode code, String message, Map map) {
                if (callBack != null) {
                    callBack.onComplete(code, message, map);
                }
            }
        };
    }
}
