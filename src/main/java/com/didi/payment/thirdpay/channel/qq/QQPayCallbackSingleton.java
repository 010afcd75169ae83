/*
 * Holds the QQ pay app id and the one result callback, shared by QQPayImpl and QQPayEntryActivity
 * through a single instance obtained from SingletonHolder.
 */
package com.didi.payment.thirdpay.channel.qq;

import com.didi.payment.thirdpay.openapi.IQQPayCallback;
import com.didi.payment.thirdpay.util.SingletonHolder;

public class QQPayCallbackSingleton {

    private IQQPayCallback mCallback;

    private String mAppId;

    private QQPayCallbackSingleton() {
    }

    public static QQPayCallbackSingleton getInstance() {
        return SingletonHolder.getInstance(QQPayCallbackSingleton.class);
    }

    /**
     * Asks SingletonHolder to remove the instance for this class, so the stored app id and
     * callback go with it.
     */
    public static void release() {
        SingletonHolder.remove(QQPayCallbackSingleton.class);
    }

    public void setCallback(IQQPayCallback callback) {
        this.mCallback = callback;
    }

    public IQQPayCallback getCallback() {
        return mCallback;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        this.mAppId = appId;
    }

}
