/*
 * Declares the payment-flow HTTP endpoints as annotated methods of an RPC service interface, so
 * the RPC framework builds the requests from the annotations. Each of the four methods is a POST
 * that binds its argument map as query parameters and passes through DidipayHeadersInterception.
 * Each JSON reply is parsed into a JSONObject and handed to the callback on the main thread. The
 * calls share no state, and nothing here fixes their order.
 */
package com.didi.didipay.pay.net;

import com.didichuxing.foundation.io.JSONDeserializer;
import com.didichuxing.foundation.io.JSONSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Methods return void because the reply reaches the caller only through the callback. No host
 * appears in any path, so each relative path must be resolved against whatever base address the
 * service is built with.
 */
public interface IDidipayRpcHttpService extends RpcService {

    //生成预支付订单
    @Post
    @Path("user/unifiedpay")
    @Deserialization(value = JSONDeserializer.class)
    @Serialization(value = JSONSerializer.class)
    @Interception(DidipayHeadersInterception.class)
    void prepay(@QueryParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    //查询红包优惠接口
    @Post
    @Path("user/query_all_discounts")
    @Deserialization(value = JSONDeserializer.class)
    @Serialization(value = JSONSerializer.class)
    @Interception(DidipayHeadersInterception.class)
    void getCouponInfo(@QueryParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    //查询最优优惠接口
    @Post
    @Path("user/query_optimal_discount")
    @Deserialization(value = JSONDeserializer.class)
    @Serialization(value = JSONSerializer.class)
    @Interception(DidipayHeadersInterception.class)
    void getPayInfo(@QueryParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    //查询支付结果接口
    @Post
    @Path("user/query")
    @Deserialization(value = JSONDeserializer.class)
    @Serialization(value = JSONSerializer.class)
    @Interception(DidipayHeadersInterception.class)
    void query(@QueryParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);
}
