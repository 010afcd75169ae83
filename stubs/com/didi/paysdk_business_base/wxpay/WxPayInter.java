/*
 * Stand-in for the pay channels' business interfaces (package com.didi.paysdk_business_base.wxpay has no first-commit source): written from the app's callers.
 */
package com.didi.paysdk_business_base.wxpay;

import android.content.Context;

import java.util.HashMap;

/**
 * The WeChat pay SDK as the pay facades reach it (DRouter alias "ALIAS_WXPAY").
 */
public interface WxPayInter {

    void registeApp(Context context, String appId);

    void unregistApp();

    void pay(HashMap<String, Object> parames);

    void payHK(HashMap<String, Object> parames);

    boolean isSupportPay();

    boolean isSupportPayHK();

    boolean isSupportFreePay();

    boolean isSupportZZFFreePay();

    void sign(String url);

    void signNew(String preEntrustwebId);

    void zffSign(String businessType, String query);

    void verifyWithMiniApp(String miniProgId, int miniProgType, String path);

    String getVersion(Context context);

    boolean isInstall();
}
