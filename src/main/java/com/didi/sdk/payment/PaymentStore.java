/*
 * Process-wide singleton holding one environment listener and a map of named parameters;
 * registering a listener replaces the previous one.
 */
package com.didi.sdk.payment;

import java.util.HashMap;

@Deprecated
public class PaymentStore {

    private PaymentListener mPaymentListener;

    private HashMap<String, Object> mParamMap;

    private PaymentStore(){

    }

    public static PaymentStore getInstance(){
        return SingletonHolder.instance;
    }

    public void registerEnvListener(PaymentListener listener){
        mPaymentListener = listener;
    }

    public PaymentListener getEnvListener(){
        return mPaymentListener;
    }

    public void putParam(String key, Object object){
        // The map is created on the first put; until then, and for unknown keys, getParam returns
        // null.
        if(mParamMap == null){
            mParamMap = new HashMap<String, Object>();
        }

        mParamMap.put(key, object);
    }

    public Object getParam(String key){
        if(mParamMap != null){
            return mParamMap.get(key);
        }

        return null;
    }

    /**
     * The instance is built when this holder class is first loaded, which is on the first
     * getInstance call.
     */
    private static class SingletonHolder{
        private static PaymentStore instance = new PaymentStore();
    }
}
