/*
 * Stand-in for the pay channels' business interfaces (package com.didi.paysdk_business_base.alipay has no first-commit source): written from the app's callers.
 */
package com.didi.paysdk_business_base.alipay;

import android.app.Activity;

import java.util.Map;

/**
 * The Alipay SDK as the pay facades reach it (DRouter alias "ALIAS_ALIPAY").
 */
public interface AliPayInter {

    String pay(Activity activity, String orderInfo, boolean showLoading);

    Map<String, String> payV2(Activity activity, String orderInfo, boolean showLoading);
}
