package com.didi.payment.wallet.china.signlist.server.bean;

import java.io.Serializable;

/**
 * The account-insurance row of the pay-method list: shown when isShow is 1, taken out when check
 * is 1.
 */
public class Insurance implements Serializable {

    /**
     * Only 1 shows the row. Any other value, including 0 for a missing field, hides it.
     */
    public int isShow;

    public int check;

    public String iconUrl;

    public String arrowUrl;

    public String richText;

    public String textUrl;
}
