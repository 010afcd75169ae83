/*
 * Stand-in for the pay channels' business interfaces (package com.didi.paysdk_business_base.dceppay has no first-commit source): written from the app's callers.
 */
package com.didi.paysdk_business_base.dceppay;

import android.app.Activity;

/**
 * The digital-currency (DCEP) pay SDK as the pay facades reach it (DRouter alias "ALIAS_DCEPPAY").
 */
public interface DcepPayInter {

    void pay(Activity activity, String orderInfo, CallBack callBack);
}
