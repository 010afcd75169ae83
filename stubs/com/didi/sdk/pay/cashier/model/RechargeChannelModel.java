/*
 * Stand-in for the ride pay dialogs' recharge channel list reply (package com.didi.sdk.pay.cashier.model has no first-commit source): the channels a card can be topped up with.
 */
package com.didi.sdk.pay.cashier.model;

import com.didi.sdk.pay.base.PayBaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RechargeChannelModel extends PayBaseResponse {
    public List<Channel> channels;

    public static class Channel {
        @SerializedName("channel_id")
        public int channelId;
        @SerializedName("channel_name")
        public String channelName;
        @SerializedName("select_status")
        public boolean selectStatus;
    }
}
