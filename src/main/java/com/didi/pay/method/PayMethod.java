/*
 * Dispatches an integer operation code to one protected hook. The caller's PayCallback is wrapped
 * in a ResultCallback that packs code, message and data into a PayResponse. Each default hook logs
 * a warning and reports at once: bindCard, doPay, unLimit and pay3dsAuth report code 0, and the
 * others report code 1. A subclass therefore overrides only the operations it performs.
 */
package com.didi.pay.method;

import android.content.Context;

import com.didi.pay.model.PayResponse;
import com.didi.payment.base.utils.PayLogUtils;

import java.util.Map;

public class PayMethod {
    /**
     * Module tag passed to PayLogUtils by this class and its subclasses.
     */
    protected final static String MODULE = "PayMethod";
    /**
     * Cleared by release; any hook that runs afterwards sees a null context.
     */
    protected Context mContext;
    protected int mChannel;

    public PayMethod(int channel, Context context) {
        mChannel = channel;
        this.mContext = context;
    }

    /**
     * Codes 5 and 10 both go to doPay. A code with no case does nothing, so its callback is never
     * called. Each hook receives a new, non-null ResultCallback, so when reached through call a
     * hook can invoke it without a null check.
     */
    public void call(int code, Map<String, Object> data, PayCallback callback) {
        switch (code) {
            case 0:
                bindCard(data, getResultCallback(callback));
                break;

            // 5 和 10 都走支付
            case 5:
            case 10:
                doPay(data, getResultCallback(callback));
                break;

            case 2:
                doSign(data, getResultCallback(callback));
                break;

            case 9:
                verify(data, getResultCallback(callback));
                break;

            case 11:
                open(data, getResultCallback(callback));
                break;

            case 12:
                upgrade(data, getResultCallback(callback));
                break;

            case 8:
                unLimit(data, getResultCallback(callback));
                break;
            case 14:
                pay3dsAuth(data, getResultCallback(callback));
                break;
            case 13:
                biometricsOpen(data, getResultCallback(callback));
                break;

            case 17:
                startWxMini(data, getResultCallback(callback));
                break;
            case 15:
                signPayChannel(data, getResultCallback(callback));
                break;
            case 16:
                openResultPage(data, getResultCallback(callback));
                break;
        }
    }

    protected void signPayChannel(Map<String, Object> data, ResultCallback callback) {
        PayLogUtils.w("HummerPay", MODULE, "default method [nopassSign] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }

    protected void openResultPage(Map<String, Object> data, ResultCallback callback) {
        PayLogUtils.w("HummerPay", MODULE, "default method [openResultPage] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }

    /**
     * A null PayCallback is tolerated: the PayResponse is still built and then dropped.
     */
    private ResultCallback getResultCallback(final PayCallback callback) {
        return new ResultCallback() {
            @Override
            public void onResult(int code, String message, Map<String, Object> data) {
                PayResponse response = new PayResponse();
                response.code = code;
                response.message = message;
                response.data = data;
                if (callback != null) {
                    callback.call(response);
                }
            }
        };
    }

    /**
     * Reports success without doing any work, so an unsupported bind-card request still reads as
     * code 0.
     */
    protected void bindCard(Map<String, Object> data, ResultCallback callback) {
        PayLogUtils.w("HummerPay", MODULE, "default method [bindCard] invoked, call onResult direct.");
        callback.onResult(0, null, null);
    }

    /**
     * Also reports success by default, so a channel that does not override doPay looks like a
     * completed payment.
     */
    protected void doPay(Map<String, Object> data, ResultCallback callback) {
        PayLogUtils.w("HummerPay", MODULE, "default method [doPay] invoked, call onResult direct.");
        callback.onResult(0, null, null);
    }

    protected void doSign(Map<String, Object> data, ResultCallback callback) {
        PayLogUtils.w("HummerPay", MODULE, "default method [doSign] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }

    protected void verify(Map<String, Object> data, ResultCallback callback) {
        PayLogUtils.w("HummerPay", MODULE, "default method [verify] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }

    protected void open(Map<String, Object> data, ResultCallback callback) {
        PayLogUtils.w("HummerPay", MODULE, "default method [open] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }

    protected void upgrade(Map<String, Object> data, ResultCallback callback) {
        PayLogUtils.w("HummerPay", MODULE, "default method [upgrade] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }

    protected void unLimit(Map<String, Object> data, ResultCallback callback) {
        PayLogUtils.w("HummerPay", MODULE, "default method [unLimit] invoked, call onResult direct.");
        callback.onResult(0, null, null);
    }

    protected void pay3dsAuth(Map<String, Object> data, ResultCallback callback) {
        PayLogUtils.w("HummerPay", MODULE, "default method [pay3dsAuth] invoked, call onResult direct.");
        callback.onResult(0, null, null);
    }

    protected void biometricsOpen(Map<String, Object> data, ResultCallback callback) {
        PayLogUtils.w("HummerPay", MODULE, "default method [biometricsOpen] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }

    protected void startWxMini(Map<String, Object> data, ResultCallback callback) {
        PayLogUtils.w("HummerPay", MODULE, "default method [biometricsOpen] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }


    /**
     * After this call, hooks that pass mContext on, such as the DiDiPayUtil calls in DDPayMethod,
     * pass null.
     */
    protected void release() {
        mContext = null;
    }

}
