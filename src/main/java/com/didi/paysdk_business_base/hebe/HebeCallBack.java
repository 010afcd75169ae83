package com.didi.paysdk_business_base.hebe;

/**
 * Result callback handed through HebePayUtil to the Hebe pay SDK.
 */
public interface HebeCallBack {
}
