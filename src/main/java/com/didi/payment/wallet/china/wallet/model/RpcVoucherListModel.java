package com.didi.payment.wallet.china.wallet.model;

import com.didi.payment.wallet.china.wallet.entity.WalletInfo;

import java.io.Serializable;

/**
 * The wallet server's answer to the voucher list query: errno 0 with the page, or an error.
 */
public class RpcVoucherListModel implements Serializable {
    public int errno;
    public String errmsg;
    /**
     * Read only when errno is 0. It may be null otherwise.
     */
    public WalletInfo data;
}
