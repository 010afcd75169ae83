/*
 * Payment method that performs no payment work of its own: dopay only reports completion to the
 * callback, the data and support checks accept any input, and it reports a fixed channel ID and
 * sign request code with signing enabled.
 */
package com.didi.universal.pay.sdk.method.zft;

import android.content.Context;

import com.didi.universal.pay.sdk.method.internal.PayMethod;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;

public class ZftPayMethod<T extends PrepayInfo> extends PayMethod{

    public ZftPayMethod(Context context) {
        super(context);
    }

    @Override
    public void dopay(PrepayInfo prepayInfo) {
        // The prepay info is ignored, and completion is reported only when a callback has been
        // set.
        if(mCallBack != null) {
            mCallBack.onComplete();
        }
    }

    @Override
    public <T> boolean checkDataValid(T t) {
        return true;
    }

    @Override
    public <T> boolean checkPaySupport(T t) {
        return true;
    }

    @Override
    public int getChannelID() {
        return 162;
    }

    @Override
    public boolean supportSign() {
        return true;
    }

    @Override
    public int getRequestCodeForSign() {
        return 103;
    }
}
