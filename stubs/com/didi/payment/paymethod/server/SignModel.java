/*
 * Stand-in for the pay-method SDK (package com.didi.payment.paymethod.server has no first-commit source): written from the app's callers.
 */
package com.didi.payment.paymethod.server;

import android.content.Context;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls the sign server with the pay base parameters (token, ...) and the channel's fields.
 */
public class SignModel implements ISignModel {

    /** The sign server; the system property "didi.pay.server" points it elsewhere (the local server in tests). */
    public static String sBaseUrl = System.getProperty("didi.pay.server", "https://pay.example");

    private final Context context;
    private final SignService service;

    public SignModel(Context context) {
        this.context = context;
        this.service = new RpcServiceFactory(context).newRpcService(SignService.class, sBaseUrl);
    }

    private Map<String, Object> params(int payChannelId, String page) {
        Map<String, Object> params = new HashMap<>(PayBaseParamUtil.getHttpBaseParams(context));
        params.put("channel_id", payChannelId);
        if (page != null && !page.isEmpty()) {
            params.put("page", page);
        }
        return params;
    }

    @Override
    public void sign(int payChannelId, int signChannelId, String successUrl, String failUrl, String page,
                     RpcService.Callback<SignResult> callback) {
        Map<String, Object> params = params(payChannelId, page);
        params.put("bind_type", signChannelId);
        if (successUrl != null) {
            params.put("success_url", successUrl);
        }
        if (failUrl != null) {
            params.put("fail_url", failUrl);
        }
        service.sign(params, callback);
    }

    /** The sign texts of every channel (the credit pay page). */
    public void querySignInfo(RpcService.Callback<SignStatus> callback) {
        service.querySignInfo(params(0, null), callback);
    }

    @Override
    public void cancelSign(int payChannelId, int signChannelType, String page, RpcService.Callback<SignCancelResult> callback) {
        Map<String, Object> params = params(payChannelId, page);
        params.put("sign_type", signChannelType);
        service.cancelSign(params, callback);
    }

    @Override
    public void querySignStatus(int payChannelId, int pollTime, int signType, String page, RpcService.Callback<SignStatus> callback) {
        Map<String, Object> params = params(payChannelId, page);
        params.put("poll_time", pollTime);
        params.put("sign_type", signType);
        service.querySignStatus(params, callback);
    }
}
