/*
 * Stand-in for the pay-method SDK's global sign endpoints (package without first-commit files):
 * the sign server's cancel and sign-state query.
 */
package com.didi.payment.paymethod.server.global;

import com.didi.payment.paymethod.server.global.response.SignCancelResp;
import com.didi.payment.paymethod.server.global.response.SignPollingQueryResp;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

public interface GlobalPayMethodService extends RpcService {

    @Post(contentType = "application/x-www-form-urlencoded")
    @Path("/web_wallet/passenger/withholdCancel")
    @Deserialization(GsonDeserializer.class)
    void cancelSign(@BodyParameter("") Map<String, Object> params,
                    @TargetThread(ThreadType.MAIN) RpcService.Callback<SignCancelResp> callback);

    @Post(contentType = "application/x-www-form-urlencoded")
    @Path("/web_wallet/passenger/withholdPollingQuery")
    @Deserialization(GsonDeserializer.class)
    void pollSignStatus(@BodyParameter("") Map<String, Object> params,
                        @TargetThread(ThreadType.MAIN) RpcService.Callback<SignPollingQueryResp> callback);
}
