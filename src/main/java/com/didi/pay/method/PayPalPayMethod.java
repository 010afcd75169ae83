/*
 * Starts PayPal binding through PaySignUtil, passing the channel and a bind type taken from the
 * request map.
 */
package com.didi.pay.method;

import android.app.Activity;
import android.content.Context;

import com.didi.pay.util.PaySignUtil;

import java.util.Map;

/**
 * Paypal 绑定
 */
public class PayPalPayMethod extends PayMethod {

    public PayPalPayMethod(int paytype, Context ctx) {
        super(paytype, ctx);
    }

    @Override
    protected void doSign(Map<String, Object> map, final ResultCallback callback) {
        int bindType = 4;
        if (null != map && map.containsKey("bindType")) {
            // The bind type defaults to 4 when the map is null or lacks the key. The cast unboxes,
            // so the value must be an Integer, unlike Visa, which parses a String.
            bindType = (int) map.get("bindType");
        }
        PaySignUtil.goSignPayPal((Activity) mContext, mChannel,bindType, callback);
    }
}
