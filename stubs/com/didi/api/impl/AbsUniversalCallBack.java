/*
 * Stand-in for the universal pay SDK's cashier callback: the cashier's result code (1 paid, 2 not
 * paid), message and extra data.
 */
package com.didi.api.impl;

import java.util.HashMap;

public abstract class AbsUniversalCallBack {

    public abstract void onFinish(int code, String msg, HashMap<String, Object> extra);
}
