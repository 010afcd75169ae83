/*
 * Stand-in for the pay channels' business interfaces (package com.didi.paysdk_business_base.didipay has no first-commit source): written from the app's callers.
 */
package com.didi.paysdk_business_base.didipay;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The in-house pay SDK as the pay facades reach it (DRouter alias "ALIAS_DIDIPAY").
 */
public interface DiDiPayInter {

    void startPay(Context context, String params, DiDiPayCallBack callBack);

    void openCommonPage(Context context, String params, DiDiPayCompleteCallBack callBack);

    void openPageByUrl(Context context, String url, String extra, Map<String, String> extraParams, DiDiPayCompleteCallBack callBack);

    void openBindCardPage(Context context, String params, DiDiPayCompleteCallBack callBack);

    void openSignPage(Context context, String params, DiDiPayCompleteCallBack callBack);

    void verifyPassword(Context context, String params, DiDiPayCompleteCallBack callBack);

    void startFaceAuth(Context context, String params, DiDiPayCompleteCallBack callBack);

    String transPageParams(JSONObject object);

    Map<String, String> getRiskParams(Context context);

    void handleBiometricPay(Context context, String params, DiDiPayCompleteCallBack callBack);

    void signPayChannel(Context context, String channel, HashMap<String, Object> params, HashMap<String, String> extraParams, DiDiPayCompleteCallBack callBack);

    void signPayChannel(Context context, HashMap<String, Object> params, HashMap<String, String> extraParams, DiDiPayCompleteCallBack callBack);

    void openResultPageWithParams(Context context, String params, DiDiPayCompleteCallBack callBack);
}
