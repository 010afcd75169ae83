/*
 * Stand-in for the universal-pay core's pay-method base (its package has no first-commit files):
 * holds what the channel methods in com.didi.universal.pay.sdk.method.* use - the context, the
 * caller's callback, the app id, the user's token - and posts each channel's ThirdPayResult on the EventBus.
 */
package com.didi.universal.pay.sdk.method.internal;

import android.content.Context;

import com.didi.universal.pay.sdk.method.model.PrepayInfo;
import com.didi.universal.pay.sdk.model.ThirdPayResult;

import org.greenrobot.eventbus.EventBus;

public abstract class PayMethod {

    /** What the paying caller hears from a channel. */
    public interface PayCallback {
        void onComplete();

        void onError(int errCode, String msg);
    }

    protected Context mContext;
    protected PayCallback mCallBack;
    protected String mAppId;
    /** The paying user's token, given by the core with the pay parameters. */
    protected String mToken;

    public PayMethod(Context context) {
        mContext = context;
    }

    public void setPayCallback(PayCallback callBack) {
        mCallBack = callBack;
    }

    protected void postPayResult(int result) {
        EventBus.getDefault().post(new ThirdPayResult(getChannelID(), result));
    }

    public void removeListener() {
        mCallBack = null;
    }

    /** Whether the channel pays through a signed (password-free) contract; none by default. */
    public boolean supportSign() {
        return false;
    }

    public abstract void dopay(PrepayInfo payParam);

    public abstract <T> boolean checkDataValid(T data);

    public abstract <T> boolean checkPaySupport(T data);

    public abstract int getRequestCodeForSign();

    public abstract int getChannelID();
}
