/*
 * Stand-in for the pay channels' business interfaces (package com.didi.paysdk_business_base.yunshanfu has no first-commit source): written from the app's callers.
 */
package com.didi.paysdk_business_base.yunshanfu;

import android.app.Activity;
import android.content.Context;

/**
 * The YunShanFu (UnionPay) SDK as the pay facades reach it (DRouter alias "ALIAS_YUNSHANFU").
 */
public interface YunShanFuInter {

    void startPay(Activity activity, String appId, String signType, String signInfo, String orderId);

    void starSEPay(Activity activity, String appId, String bizId, String xmlStr, String signInfo, String orderId);

    boolean checkWalletInstalled(Context context);
}
