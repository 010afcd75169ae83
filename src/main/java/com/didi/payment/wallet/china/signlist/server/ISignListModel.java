/*
 * Wallet server calls for the pay-method list, the family sign list, setting the default channel
 * and switching auto-pay. Each call answers through an RPC callback with its parsed response bean.
 */
package com.didi.payment.wallet.china.signlist.server;

import com.didi.payment.wallet.china.signlist.server.bean.BaseResponse;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignStatus;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;

/**
 * The wallet server's pay-method list, sign page list, default channel and auto-pay switch.
 */
public interface ISignListModel {

    void getSignList(boolean isNeedInternalNoCardChannel, RpcService.Callback<SignStatus> callback);

    void getFamilySignList(String auth, boolean checkInsurance, RpcService.Callback<FamilySignStatus> callback);

    /**
     * The sign scene is sent along with the channel id, and the answer is a SignInfo.
     */
    void setDefaultChannel(int channelId, String signScene, RpcService.Callback<SignInfo> callback);

    /**
     * The answer carries only the error number and message.
     */
    void switchAutoPay(String cardCategory, boolean close, RpcService.Callback<BaseResponse> callback);
}
