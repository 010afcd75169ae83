package com.didi.payment.wallet.china.signlist.server.bean;

import java.io.Serializable;

/**
 * One sign type of a channel: its name, the channel and scene it signs, and whether it is picked
 * ("1") or not ("0").
 */
public class TypeList implements Serializable {

    public String options;

    public int channelId;

    public String signScene;

    /**
     * A string compared as "1" or "0", not a boolean or an int.
     */
    public String selected;
}
