/*
 * Stand-in for the pay-method SDK (package com.didi.payment.paymethod.server has no first-commit source): written from the app's callers.
 */
package com.didi.payment.paymethod.server;

import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;

/**
 * The sign server's calls: sign a channel, cancel it, query its state.
 */
public interface ISignModel {

    void sign(int payChannelId, int signChannelId, String successUrl, String failUrl, String page,
              RpcService.Callback<SignResult> callback);

    void cancelSign(int payChannelId, int signChannelType, String page, RpcService.Callback<SignCancelResult> callback);

    void querySignStatus(int payChannelId, int pollTime, int signType, String page, RpcService.Callback<SignStatus> callback);
}
