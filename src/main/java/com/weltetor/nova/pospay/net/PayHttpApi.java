/*
 * Declares the pay-status RPC, a form-encoded POST that sends the order id as out_trade_id.
 * GsonDeserializer turns the response into a PayResult, which is handed to the callback. Instances
 * come from HttpServiceFactory.getService.
 */
package com.weltetor.nova.pospay.net;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.TargetThread;

public interface PayHttpApi extends RpcService {
    @Post(contentType = "application/x-www-form-urlencoded")
    @Path("/gulfstream/pay/v1/didipay/getPayStatus")
    @Deserialization(value = GsonDeserializer.class)
    void getPayStatus(@BodyParameter("out_trade_id") String orderId, @TargetThread RpcService.Callback<PayResult> callback);
}
