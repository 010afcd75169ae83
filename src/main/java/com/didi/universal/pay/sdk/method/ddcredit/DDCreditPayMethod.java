/*
 * Pay method for channel 161 that does no payment work itself: dopay only reports completion to
 * the callback, every validity and support check passes, and signing is offered with request code
 * 102.
 */
package com.didi.universal.pay.sdk.method.ddcredit;

import android.content.Context;

import com.didi.universal.pay.sdk.method.internal.PayMethod;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;

public class DDCreditPayMethod<T extends PrepayInfo> extends PayMethod {

    public DDCreditPayMethod(Context context) {
        super(context);
    }

    @Override
    public void dopay(PrepayInfo prepayInfo) {
        // With no callback set, dopay has no effect.
        if (mCallBack != null) {
            mCallBack.onComplete();
        }
    }

    @Override
    public <T> boolean checkDataValid(T data) {
        return true;
    }

    @Override
    public <T> boolean checkPaySupport(T data) {
        return true;
    }

    @Override
    public int getChannelID() {
        return 161;
    }

    @Override
    public int getRequestCodeForSign() {
        return 102;
    }

    @Override
    public boolean supportSign() {
        return true;
    }
}
