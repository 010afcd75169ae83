/*
 * Stand-in for the global pay SDK: a way to top up a balance account: its channel and the
 * discount texts.
 */
package com.didi.sdk.global.balance.model.bean;

import java.io.Serializable;

public class TopUpMethodDetail implements Serializable {

    public String channelName;

    public String channelIcon;

    public String discountMainDesc;

    public String discountSubDesc;
}
