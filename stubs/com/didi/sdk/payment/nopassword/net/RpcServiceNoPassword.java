/*
 * Stand-in for the older pay SDK's password-free sign contract (package
 * com.didi.sdk.payment.nopassword.net has no first-commit source): the sign server's calls that
 * NoPasswordModel makes, under the wallet server's passenger paths.
 */
package com.didi.sdk.payment.nopassword.net;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.payment.nopassword.entity.SignChannelModel;
import com.didi.sdk.payment.nopassword.entity.SignResult;
import com.didi.sdk.payment.nopassword.entity.SignStatus;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

public interface RpcServiceNoPassword extends RpcService {

    @Path("/web_wallet/passenger/signChannels")
    @Deserialization(GsonDeserializer.class)
    Object fetchChannels(@QueryParameter("") Map<String, Object> params,
                         @TargetThread(ThreadType.MAIN) Callback<SignChannelModel> callback);

    @Path("/web_wallet/passenger/withholdSign")
    @Deserialization(GsonDeserializer.class)
    Object getSignData(@QueryParameter("") Map<String, Object> params,
                       @TargetThread(ThreadType.MAIN) Callback<SignResult> callback);

    @Path("/web_wallet/passenger/withholdPollingQuery")
    @Deserialization(GsonDeserializer.class)
    Object querySignResult(@QueryParameter("") Map<String, Object> params,
                           @TargetThread(ThreadType.MAIN) Callback<SignStatus> callback);

    @Path("/web_wallet/passenger/verifyCard")
    @Deserialization(GsonDeserializer.class)
    Object verify(@QueryParameter("") Map<String, Object> params,
                  @TargetThread(ThreadType.MAIN) Callback<RpcBase> callback);
}
