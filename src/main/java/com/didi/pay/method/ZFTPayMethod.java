/*
 * Starts a ZFT signing flow through PaySignUtil, taking the bind type from the params and handing
 * the caller's callback straight through.
 */
package com.didi.pay.method;

import android.app.Activity;
import android.content.Context;

import com.didi.pay.util.PaySignUtil;
import com.didi.payment.base.utils.MapParamWrapper;

import java.util.Map;

public class ZFTPayMethod extends PayMethod {

    public ZFTPayMethod(int channelId, Context context) {
        super(channelId, context);
    }

    @Override
    protected void doSign(Map<String, Object> param, ResultCallback resultCallback) {
        MapParamWrapper wrapper = new MapParamWrapper(param);
        // Defaults to 4 when bind_type is absent; if the key is present but cannot be read as an
        // int, -1 is used. mContext must be an Activity.
        int type = 4;
        if(wrapper.contains("bind_type")){
            type = wrapper.getInt("bind_type", -1);
        }
        PaySignUtil.goSignZft((Activity) mContext, type, resultCallback);
    }
}
