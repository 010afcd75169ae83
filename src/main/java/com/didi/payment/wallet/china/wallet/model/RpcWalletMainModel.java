package com.didi.payment.wallet.china.wallet.model;

import com.didi.payment.wallet.china.wallet.entity.WalletMain;

import java.io.Serializable;

/**
 * The wallet server's answer to the wallet home query (errno 0 on success).
 */
public class RpcWalletMainModel implements Serializable {
    public int errno;
    public String errmsg;
    /**
     * Read only when errno is 0. It may be null otherwise.
     */
    public WalletMain data;
}
