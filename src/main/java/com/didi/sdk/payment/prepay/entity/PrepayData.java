package com.didi.sdk.payment.prepay.entity;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * A prepay order: what the channel's app is handed (params), the order to poll and how often and
 * how many times to poll it; the channel is the one the page paid with.
 */
@Deprecated
public class PrepayData extends RpcBase {

    public int channel;

    @SerializedName("orderId")
    public String orderId;

    @SerializedName("params")
    public HashMap<String, Object> params;

    /** Seconds between two result queries. */
    @SerializedName("pollingFrequency")
    public long pollingFrequency;

    /**
     * With pollingFrequency 3 and pollingTimes 10, polling lasts about 30 seconds.
     */
    @SerializedName("pollingTimes")
    public int pollingTimes;
}
