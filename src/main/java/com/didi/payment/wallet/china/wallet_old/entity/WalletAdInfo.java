package com.didi.payment.wallet.china.wallet_old.entity;

import java.io.Serializable;

/** The wallet home's advertisement: its picture and the page it opens. */
public class WalletAdInfo implements Serializable {
    /**
     * Null when the server sends no ad.
     */
    public String image;
    public String url;
}
