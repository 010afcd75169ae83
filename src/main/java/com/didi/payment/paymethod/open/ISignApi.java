/*
 * Contract for signing up a payment channel, cancelling it and querying its status. The param
 * object picks the channel by channelId, and the result is reported through a callback.
 */
package com.didi.payment.paymethod.open;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.open.callback.Callback;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.CancelSignParam;
import com.didi.payment.paymethod.open.param.QuerySignStatusParam;
import com.didi.payment.paymethod.open.param.SignParam;

public interface ISignApi {

    /**
     * Sign has Activity and Fragment overloads, so the flow can start from either host.
     */
    void sign(Activity activity, SignParam params, SignCallback callback);

    void sign(Fragment fragment, SignParam params, SignCallback callback);

    /**
     * Cancel and query need only a Context, since they open no screen of their own.
     */
    void cancelSign(Context context, CancelSignParam params, Callback callback);

    void querySignStatus(Context context, QuerySignStatusParam params, Callback callback);
}
