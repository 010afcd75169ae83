/*
 * Stand-in for the older pay SDK's wallet reply (package com.didi.sdk.payment.wallet.net.entity has
 * no first-commit source): the reply base and the wallet home.
 */
package com.didi.sdk.payment.wallet.net.entity;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.payment.wallet.entity.WalletInfo;

public class RpcWallet extends RpcBase {
    public WalletInfo data;
}
