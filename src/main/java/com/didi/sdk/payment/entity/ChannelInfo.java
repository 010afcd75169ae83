package com.didi.sdk.payment.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The pay channels the pay page offers.
 */
@Deprecated
public class ChannelInfo implements Serializable {
    /**
     * There is no initializer, so the list stays null until it is set.
     */
    public ArrayList<ExtChannelInfo> extChannelInfoList;
}
