/*
 * Stand-in for the pay-method SDK's global sign model (package without first-commit files): the
 * calls the PayPal / PayPay sign presenters make.
 */
package com.didi.payment.paymethod.server.global;

import com.didi.payment.paymethod.server.global.request.SignCancelReq;
import com.didi.payment.paymethod.server.global.request.SignPollingQueryReq;
import com.didi.payment.paymethod.server.global.response.SignCancelResp;
import com.didi.payment.paymethod.server.global.response.SignPollingQueryResp;
import com.didichuxing.foundation.rpc.RpcService;

public interface IGlobalPayMethodModel {

    void cancelSign(SignCancelReq req, RpcService.Callback<SignCancelResp> callback);

    void pollSignStatus(SignPollingQueryReq req, RpcService.Callback<SignPollingQueryResp> callback);
}
