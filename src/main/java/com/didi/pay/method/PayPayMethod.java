/*
 * Binds a PayPay channel through PaySignUtil's PayPal sign flow, with the bind type taken from the
 * call's map.
 */
package com.didi.pay.method;

import android.app.Activity;
import android.content.Context;

import com.didi.pay.util.PaySignUtil;

import java.util.Map;

/**
 * PayPay binding: signs the channel through the sign API, as PayPal does.
 */
public class PayPayMethod extends PayMethod {

    public PayPayMethod(int paytype, Context ctx) {
        super(paytype, ctx);
    }

    @Override
    protected void doSign(Map<String, Object> map, final ResultCallback callback) {
        // The bind type defaults to 4 and is replaced only by an Integer under "bindType":
        // {bindType: 7} gives 7, while a Long or a String value leaves it at 4.
        int bindType = 4;
        if (null != map && map.get("bindType") instanceof Integer) {
            bindType = (int) map.get("bindType");
        }
        // mContext is cast to Activity, so this method must be built with an Activity context.
        PaySignUtil.goSignPayPal((Activity) mContext, mChannel, bindType, callback);
    }
}
