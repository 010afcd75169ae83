package com.didi.payment.paymethod.sign.channel.impl;

import android.content.Context;

import com.didi.payment.paymethod.open.callback.Callback;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.sign.channel.SignHelper;

/**
 * What the sign channels share: the sign server helper, the waiting callback, and the polling
 * of the sign state after the channel's app or page returns.
 */
public abstract class BasePayImpl {

    protected Context context;
    /**
     * The subclass constructor sets a default, and sign may replace it with the param's id. Polls
     * and cancels use the current value.
     */
    protected int CHANNEL_ID;
    protected SignCallback signCallback;
    protected SignHelper signHelper;

    public BasePayImpl(Context context) {
        this.context = context;
        this.signHelper = new SignHelper(context);
    }

    protected void onSignResult(int code, String msg) {
        onSignResult(code, msg, null);
    }

    protected void onSignResult(int code, String msg, String info) {
        if (signCallback != null) {
            // The callback is cleared before it is called, so each sign ends at most once. Later
            // results are dropped until the next sign sets a callback.
            SignCallback callback = signCallback;
            signCallback = null;
            callback.onResult(code, msg, info);
        }
    }

    /** Polls the server's sign state; its answer ends the sign. */
    protected void pollSignStatus() {
        signHelper.pollSignStatus(CHANNEL_ID, new Callback() {
            @Override
            public void onResult(int code, String msg, String info) {
                onSignResult(code, msg, info);
            }
        });
    }

    public void cancelSign(int cmbParam, String signScene, Callback callback) {
        // Cancel and query report to their own callback and leave the waiting sign untouched.
        signHelper.cancelSign(CHANNEL_ID, cmbParam, signScene, callback);
    }

    public void querySignStatus(int cmbParam, String signScene, Callback callback) {
        signHelper.pollSignStatus(CHANNEL_ID, cmbParam, signScene, callback);
    }

    public void release() {
        signHelper.release();
    }
}
