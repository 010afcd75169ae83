/*
 * Stand-in for the pay channels' business interfaces (package com.didi.paysdk_business_base.qqpay has no first-commit source): written from the app's callers.
 */
package com.didi.paysdk_business_base.qqpay;

import android.content.Context;

/**
 * The QQ wallet SDK as the pay facades reach it (DRouter alias "ALIAS_QQPAY").
 */
public interface QqPayInter {

    void pay(Context context, String payContent, boolean showLoading);

    boolean checkSupport(Context context, String orderInfo);

    boolean isInstall(Context context, String orderInfo);

    boolean isSupportApi(Context context, String orderInfo);
}
