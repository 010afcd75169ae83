/*
 * Stand-in for the ride pay dialogs' channel list reply (package com.didi.sdk.pay.cashier.model has no first-commit source): the verify dialog's channels, the one picked first and the dialog's texts.
 */
package com.didi.sdk.pay.cashier.model;

import com.didi.sdk.pay.base.PayBaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelModel extends PayBaseResponse {
    public List<Integer> channels;
    @SerializedName("default_channel")
    public int defaultChannel;
    @SerializedName("layer_title")
    public String layerTitle;
    @SerializedName("layer_msg")
    public String layerMsg;
    @SerializedName("btn_msg")
    public String btnMsg;
}
