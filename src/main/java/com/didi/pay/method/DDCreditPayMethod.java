/*
 * Starts signing up for DiDi credit payment: with no URL param it hands off to
 * PaySignUtil.goSignDDCredit, otherwise it opens the URL through the pay router.
 */
package com.didi.pay.method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.pay.router.PayRouterFactory;
import com.didi.pay.util.PaySignUtil;
import com.didi.payment.base.router.impl.IPayRouter;
import com.didi.payment.base.router.impl.RouteCallback;
import com.didi.payment.base.utils.MapParamWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * 滴滴信用支付方式
 */
public class DDCreditPayMethod extends PayMethod {

    public DDCreditPayMethod(int payType, Context context) {
        super(payType, context);
    }

    @Override
    protected void doSign(Map<String, Object> params, ResultCallback callback) {
        MapParamWrapper wrapper = new MapParamWrapper(params);
        String url = wrapper.getString("URL", "");
        // An absent URL key yields the empty default, so it takes the same PaySignUtil path as an
        // empty one; mContext must be an Activity for the cast.
        if (TextUtils.isEmpty(url)) {
            PaySignUtil.goSignDDCredit((Activity)mContext, callback);
        } else {
            IPayRouter payRouter = new PayRouterFactory().getPayRouter(url);
            Map<String, Object> routerParams = new HashMap<>();
            routerParams.put("URL_TYPE", "COUPON");
            routerParams.put("INTENT_FLAG", Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The router callback is empty, so in this branch the given callback is not called
            // from this method.
            payRouter.route(mContext, url, routerParams, new RouteCallback() {
                @Override
                public void onResult(boolean result, Map<String, Object> params) {

                }
            });
        }
    }
}
