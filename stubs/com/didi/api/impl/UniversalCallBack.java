/*
 * Stand-in for the universal pay SDK's guaranty (deposit) pay callback.
 */
package com.didi.api.impl;

public interface UniversalCallBack {

    void onSuccess();

    void onCancel();
}
