/*
 * Keeps completion callbacks in one static map keyed by int, shared by all code that uses the
 * class.
 */
package com.didi.didipay.pay.manger;

import com.didi.didipay.pay.DiDiPayCompleteCallBack;

import java.util.HashMap;

public class DidipayCallbackManger {

    /**
     * Putting under a key already in use replaces the old callback; getting an unknown or removed
     * key yields null.
     */
    public static HashMap<Integer, DiDiPayCompleteCallBack> callBackMap = new HashMap<>();

    public static void putCallBack(int key, DiDiPayCompleteCallBack callBack) {
        callBackMap.put(key, callBack);
    }

    public static DiDiPayCompleteCallBack getCallBack(int key) {
        return callBackMap.get(key);
    }


    public static void removeCallBack(int key) {
        callBackMap.remove(key);
    }

    public static void clear() {
        callBackMap.clear();
    }

}
