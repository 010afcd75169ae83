/*
 * Stand-in for the older pay SDK's prepay contract (package com.didi.sdk.payment.prepay.net has no
 * first-commit source): the wallet server's calls that PrepayModel makes, under its paths for
 * outside (card) orders.
 */
package com.didi.sdk.payment.prepay.net;

import com.didi.sdk.payment.prepay.entity.ChannelData;
import com.didi.sdk.payment.prepay.entity.PrepayData;
import com.didi.sdk.payment.prepay.entity.PrepayStatus;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

public interface RpcServicePrepay extends RpcService {

    @Path("/web_wallet/external/prepay/channels")
    @Deserialization(GsonDeserializer.class)
    Object fetchPayChannels(@QueryParameter("") Map<String, Object> params,
                            @TargetThread(ThreadType.MAIN) Callback<ChannelData> callback);

    @Path("/web_wallet/external/prepay/channels")
    @Deserialization(GsonDeserializer.class)
    Object fetchPayChannelsNew(@QueryParameter("") Map<String, Object> params,
                               @TargetThread(ThreadType.MAIN) Callback<ChannelData> callback);

    @Path("/web_wallet/external/prepay/pay")
    @Deserialization(GsonDeserializer.class)
    Object getPayData(@QueryParameter("") Map<String, Object> params,
                      @TargetThread(ThreadType.MAIN) Callback<PrepayData> callback);

    @Path("/web_wallet/external/prepay/pay")
    @Deserialization(GsonDeserializer.class)
    Object getPayDataNew(@QueryParameter("") Map<String, Object> params,
                         @TargetThread(ThreadType.MAIN) Callback<PrepayData> callback);

    @Path("/web_wallet/external/prepay/result")
    @Deserialization(GsonDeserializer.class)
    Object queryPayResult(@QueryParameter("") Map<String, Object> params,
                          @TargetThread(ThreadType.MAIN) Callback<PrepayStatus> callback);
}
