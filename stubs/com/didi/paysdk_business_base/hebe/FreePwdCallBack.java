/*
 * Stand-in for the pay channels' business interfaces (package com.didi.paysdk_business_base.hebe has no first-commit source): written from the app's callers.
 */
package com.didi.paysdk_business_base.hebe;

/**
 * Result callback handed through HebePayUtil to the Hebe pay SDK.
 */
public interface FreePwdCallBack {
}
