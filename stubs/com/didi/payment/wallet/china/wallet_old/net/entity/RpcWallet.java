/*
 * Stand-in for the wallet SDK's old wallet reply (package com.didi.payment.wallet.china.wallet_old.net.entity has
 * no first-commit source): the reply base and the wallet home.
 */
package com.didi.payment.wallet.china.wallet_old.net.entity;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.payment.wallet.china.wallet_old.entity.WalletInfo;

public class RpcWallet extends RpcBase {
    public WalletInfo data;
}
