/*
 * Stand-in for the pay-method SDK's global sign model (package without first-commit files): the
 * sign server (SignModel's) with the pay base parameters and the request's fields.
 */
package com.didi.payment.paymethod.server.global;

import android.content.Context;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.paymethod.server.SignModel;
import com.didi.payment.paymethod.server.global.request.SignCancelReq;
import com.didi.payment.paymethod.server.global.request.SignPollingQueryReq;
import com.didi.payment.paymethod.server.global.response.SignCancelResp;
import com.didi.payment.paymethod.server.global.response.SignPollingQueryResp;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;
import java.util.Map;

public class GlobalPayMethodModel implements IGlobalPayMethodModel {

    private final Context context;
    private final GlobalPayMethodService service;

    public GlobalPayMethodModel(Context context) {
        this.context = context;
        this.service = new RpcServiceFactory(context).newRpcService(GlobalPayMethodService.class, SignModel.sBaseUrl);
    }

    private Map<String, Object> params(int channelId) {
        Map<String, Object> params = new HashMap<>(PayBaseParamUtil.getHttpBaseParams(context));
        params.put("channel_id", channelId);
        return params;
    }

    @Override
    public void cancelSign(SignCancelReq req, RpcService.Callback<SignCancelResp> callback) {
        service.cancelSign(params(req.channelId), callback);
    }

    @Override
    public void pollSignStatus(SignPollingQueryReq req, RpcService.Callback<SignPollingQueryResp> callback) {
        Map<String, Object> params = params(req.channelId);
        params.put("polling_times", req.pollingTimes);
        service.pollSignStatus(params, callback);
    }
}
