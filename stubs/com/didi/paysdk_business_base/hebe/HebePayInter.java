/*
 * Stand-in for the pay channels' business interfaces (package com.didi.paysdk_business_base.hebe has no first-commit source): written from the app's callers.
 */
package com.didi.paysdk_business_base.hebe;

import android.app.Activity;

/**
 * The Hebe pay SDK as the pay facade reaches it (DRouter alias "ALIAS_HEBEPAY").
 */
public interface HebePayInter {

    void payNew(Activity activity, String orderInfo, HebeCallBack hebeCallBack);

    void freePwd(Activity activity, FreePwdCallBack freePwdCallBack);

    void pay(Activity activity, String orderInfo, PayCallBack payCallBack);
}
