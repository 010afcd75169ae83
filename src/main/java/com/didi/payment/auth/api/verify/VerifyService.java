/*
 * Declares four form-encoded POST calls to the pay server's verify endpoints, which the foundation
 * RPC layer builds from the annotations. Each call takes a parameter map sent as the request body
 * and a callback. The Gson deserializer turns the response into the bean that the callback names,
 * and the callback runs on the main thread, so it may touch views. The two identity calls share
 * one result bean.
 */
package com.didi.payment.auth.api.verify;

import com.didi.payment.auth.api.verify.bean.BindUrlBean;
import com.didi.payment.auth.api.verify.bean.IdentityBean;
import com.didi.payment.auth.api.verify.bean.VerifyBean;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

/**
 * The pay server's verify endpoints (under its pay path).
 */
public interface VerifyService extends RpcService {

    /**
     * Lists the channels the user can verify with, parsed into a VerifyBean.
     */
    @Post(contentType = "application/x-www-form-urlencoded")
    @Path("/getVerifyChannelList")
    @Deserialization(GsonDeserializer.class)
    void requestChannelList(@BodyParameter("") Map<String, Object> params,
                            @TargetThread(ThreadType.MAIN) RpcService.Callback<VerifyBean> callback);

    /**
     * Asks for the bind URL of a chosen channel.
     */
    @Post(contentType = "application/x-www-form-urlencoded")
    @Path("/getChannelBindUrl")
    @Deserialization(GsonDeserializer.class)
    void requestChannelBindUrl(@BodyParameter("") Map<String, Object> params,
                               @TargetThread(ThreadType.MAIN) RpcService.Callback<BindUrlBean> callback);

    /**
     * Has the same result type as the V2 call below; only the path differs.
     */
    @Post(contentType = "application/x-www-form-urlencoded")
    @Path("/identityVerify")
    @Deserialization(GsonDeserializer.class)
    void requestIdentityVerify(@BodyParameter("") Map<String, Object> params,
                               @TargetThread(ThreadType.MAIN) RpcService.Callback<IdentityBean> callback);

    @Post(contentType = "application/x-www-form-urlencoded")
    @Path("/identityVerifyV2")
    @Deserialization(GsonDeserializer.class)
    void requestIdentityVerifyV2(@BodyParameter("") Map<String, Object> params,
                                 @TargetThread(ThreadType.MAIN) RpcService.Callback<IdentityBean> callback);
}
