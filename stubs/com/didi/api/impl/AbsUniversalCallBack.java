/*
 * Stand-in for the universal-pay SDK's cashier callback: the cashier's end (code 1 paid, other
 * codes not paid), its message and extras.
 */
package com.didi.api.impl;

import java.util.HashMap;

public abstract class AbsUniversalCallBack {
    public abstract void onFinish(int code, String msg, HashMap<String, Object> extra);
}
