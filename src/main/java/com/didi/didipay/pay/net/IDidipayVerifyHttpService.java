/*
 * Declares the account-verification endpoints (payment-channel signing, password checks and face
 * authentication) as annotated RPC service methods. Unlike IDidipayRpcHttpService, which binds
 * maps as query parameters, each method here sends its argument map as the request body. It
 * declares a JSON content type with UTF-8 and asks for a JSON reply through the Accept header.
 * Every request passes through DidipayHeadersInterception, and every reply is deserialized to a
 * JSONObject and delivered to the callback on the main thread. The interface holds no state and
 * enforces no call order, so callers must sequence dependent calls themselves.
 */
package com.didi.didipay.pay.net;

import com.didichuxing.foundation.io.JSONDeserializer;
import com.didichuxing.foundation.io.JSONSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Each method differs from the others only in its path and name, so a new endpoint should copy the
 * whole annotation set. Dropping the interception would send the request without the shared
 * headers, and dropping the content type or serializer would change how the body is encoded.
 * Methods return void because the reply is handed to the callback rather than returned.
 */
public interface IDidipayVerifyHttpService extends RpcService{

    //签约接口
    @Post(contentType = "application/json; charset=utf8", headers = "Accept: application/json")
    @Path("/user/api/agreement/sign_with_assigned_pay_channel")
    @Deserialization(value = JSONDeserializer.class)
    @Serialization(value = JSONSerializer.class)
    @Interception(DidipayHeadersInterception.class)
    void assignedPayChannel(@BodyParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    //密码校验接口
    @Post(contentType = "application/json; charset=utf8", headers = "Accept: application/json")
    @Path("user/api/pay/password/verify")
    @Deserialization(value = JSONDeserializer.class)
    @Serialization(value = JSONSerializer.class)
    @Interception(DidipayHeadersInterception.class)
    void verifyPassword(@BodyParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    //密码校验次数获取接口
    @Post(contentType = "application/json; charset=utf8", headers = "Accept: application/json")
    @Path("user/api/pay/password/ctrl")
    @Deserialization(value = JSONDeserializer.class)
    @Serialization(value = JSONSerializer.class)
    @Interception(DidipayHeadersInterception.class)
    void getPsdCtrlInfo(@BodyParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    //密码加密公钥获取接口
    @Post(contentType = "application/json; charset=utf8", headers = "Accept: application/json")
    @Path("user/api/pay/password/get_enc_key")
    @Deserialization(value = JSONDeserializer.class)
    @Serialization(value = JSONSerializer.class)
    @Interception(DidipayHeadersInterception.class)
    void getPsdEncryptKey(@BodyParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    //人脸认证申请
    @Post(contentType = "application/json; charset=utf8", headers = "Accept: application/json")
    @Path("/user/api/user/authenticate/apply")
    @Deserialization(value = JSONDeserializer.class)
    @Serialization(value = JSONSerializer.class)
    @Interception(DidipayHeadersInterception.class)
    void authenticate(@BodyParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    //face server notify sdk
    @Post(contentType = "application/json; charset=utf8", headers = "Accept: application/json")
    @Path("/user/api/user/auth/result/notify")
    @Deserialization(value = JSONDeserializer.class)
    @Serialization(value = JSONSerializer.class)
    @Interception(DidipayHeadersInterception.class)
    void notify(@BodyParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);
}
