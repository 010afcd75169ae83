/*
 * Implements IPayApi with empty bodies. The Alipay, QQ and WeChat calls return at once and never
 * call their PayCallback, so a caller that waits on it gets no answer.
 */
package com.didi.payment.paymethod.impl;

import android.app.Activity;

import com.didi.payment.paymethod.open.IPayApi;
import com.didi.payment.paymethod.open.callback.PayCallback;

import java.util.HashMap;

public class PayApiImpl implements IPayApi {

    // No-op.
    @Override
    public void payAli(final Activity activity, final String payString, PayCallback callback) {
    }

    // No-op.
    @Override
    public void payQQ(HashMap<String, Object> params, PayCallback callback) {
    }

    // No-op.
    @Override
    public void payWX(HashMap<String, Object> params, PayCallback callback) {
    }
}
