/*
 * Stand-in for the wallet SDK's open server API contract: the sign list and default channel.
 */
package com.didi.payment.wallet.open;

import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;

public interface IWalletServerApi {

    void getSignList(RpcService.Callback<SignStatus> callback);

    void getSignList(boolean isCancel, RpcService.Callback<SignStatus> callback);

    void setDefaultChannel(int channel, RpcService.Callback<SignInfo> callback);

    void setDefaultChannel(int cardType, String cardId, RpcService.Callback<SignInfo> callback);
}
