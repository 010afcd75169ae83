package com.didi.payment.wallet.china.signlist.server.bean;

import java.io.Serializable;

/**
 * A notice shown above the pay-method list.
 */
public class PromptInfo implements Serializable {

    /**
     * The notice's icon. Null when the answer leaves it out.
     */
    public String iconUrl;

    public String message;
}
