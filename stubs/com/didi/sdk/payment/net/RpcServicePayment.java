/*
 * Stand-in for the older pay SDK's pay server contract (package com.didi.sdk.payment.net has no
 * first-commit source): the calls PaymentModel makes, form posts answered in JSON.
 */
package com.didi.sdk.payment.net;

import com.didi.sdk.payment.net.entity.RpcCoupons;
import com.didi.sdk.payment.net.entity.RpcCreatePay;
import com.didi.sdk.payment.net.entity.RpcPay;
import com.didi.sdk.payment.net.entity.RpcPayResult;
import com.didi.sdk.payment.net.entity.RpcPayment;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

public interface RpcServicePayment extends RpcService {

    @Path("/pay/payment/info")
    @Deserialization(GsonDeserializer.class)
    Object getPaymentInfo(@QueryParameter("") Map<String, Object> params,
                          @TargetThread(ThreadType.MAIN) Callback<RpcPayment> callback);

    @Path("/pay/payment/coupons")
    @Deserialization(GsonDeserializer.class)
    Object getCoupons(@QueryParameter("") Map<String, Object> params,
                      @TargetThread(ThreadType.MAIN) Callback<RpcCoupons> callback);

    @Path("/pay/payment/calculate")
    @Deserialization(GsonDeserializer.class)
    Object payCalculate(@QueryParameter("") Map<String, Object> params,
                        @TargetThread(ThreadType.MAIN) Callback<RpcPay> callback);

    @Path("/pay/payment/create")
    @Deserialization(GsonDeserializer.class)
    Object createPay(@QueryParameter("") Map<String, Object> params,
                     @TargetThread(ThreadType.MAIN) Callback<RpcCreatePay> callback);

    @Path("/pay/payment/query")
    @Deserialization(GsonDeserializer.class)
    Object queryPay(@QueryParameter("") Map<String, Object> params,
                    @TargetThread(ThreadType.MAIN) Callback<RpcPayResult> callback);
}
