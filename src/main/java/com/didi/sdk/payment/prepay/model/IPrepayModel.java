/*
 * Declares the prepay page's server calls: list the pay channels, get one order's pay data for a
 * channel, then query that order's result. fetchPayChannels and getPayData each have a New variant
 * with identical parameters.
 */
package com.didi.sdk.payment.prepay.model;

import android.content.Context;

import com.didi.sdk.payment.DidiPrepayData;
import com.didi.sdk.payment.prepay.entity.ChannelData;
import com.didi.sdk.payment.prepay.entity.PrepayData;
import com.didi.sdk.payment.prepay.entity.PrepayStatus;
import com.didichuxing.foundation.rpc.RpcService;

/**
 * The prepay page's server calls: its pay channels, an order's pay data and its result.
 */
@Deprecated
public interface IPrepayModel {
    void fetchPayChannels(DidiPrepayData.Param param, Context context, RpcService.Callback<ChannelData> callback);

    void fetchPayChannelsNew(DidiPrepayData.Param param, Context context, RpcService.Callback<ChannelData> callback);

    void getPayData(DidiPrepayData.Param param, int channel, Context context, RpcService.Callback<PrepayData> callback);

    void getPayDataNew(DidiPrepayData.Param param, int channel, Context context, RpcService.Callback<PrepayData> callback);

    /**
     * orderId is PrepayData.orderId. PrepayData's pollingTimes and pollingFrequency (in seconds)
     * set how many queries are made and how often.
     */
    void queryPayResult(DidiPrepayData.Param param, String orderId, int channel, int times,
                        RpcService.Callback<PrepayStatus> callback);
}
