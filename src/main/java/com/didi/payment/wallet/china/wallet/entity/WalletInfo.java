package com.didi.payment.wallet.china.wallet.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One wallet page as the wallet server sends it: its title, an optional ad banner and the list of
 * modules.
 */
public class WalletInfo implements Serializable {

    public String title;

    /**
     * Null when no banner is sent.
     */
    public AdInfo adInfo;

    /**
     * Null when the answer has no list.
     */
    public ArrayList<WalletListItem> list;

    /** The banner above the list: its picture and the page it opens. */
    public static class AdInfo implements Serializable {
        public String image;
        public String url;
    }
}
