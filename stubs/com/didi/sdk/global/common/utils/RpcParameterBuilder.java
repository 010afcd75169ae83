/*
 * Stand-in for the global pay SDK: the common parameters of a global pay request (token, app and
 * device), from the host's pay parameters.
 */
package com.didi.sdk.global.common.utils;

import android.content.Context;

import com.didi.payment.base.utils.PayBaseParamUtil;

import java.util.HashMap;

public class RpcParameterBuilder {

    private final Context mContext;

    public RpcParameterBuilder(Context context) {
        mContext = context;
    }

    public HashMap<String, Object> build() {
        return PayBaseParamUtil.getHttpBaseParams(mContext);
    }
}
