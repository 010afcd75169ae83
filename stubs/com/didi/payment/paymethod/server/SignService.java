/*
 * Stand-in for the pay-method SDK (package com.didi.payment.paymethod.server has no first-commit source): written from the app's callers.
 */
package com.didi.payment.paymethod.server;

import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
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
 * The sign server's withholding (password-free pay) endpoints.
 */
public interface SignService extends RpcService {

    @Post(contentType = "application/x-www-form-urlencoded")
    @Path("/web_wallet/passenger/withholdSign")
    @Deserialization(GsonDeserializer.class)
    void sign(@BodyParameter("") Map<String, Object> params,
              @TargetThread(ThreadType.MAIN) RpcService.Callback<SignResult> callback);

    @Post(contentType = "application/x-www-form-urlencoded")
    @Path("/web_wallet/passenger/withholdCancel")
    @Deserialization(GsonDeserializer.class)
    void cancelSign(@BodyParameter("") Map<String, Object> params,
                    @TargetThread(ThreadType.MAIN) RpcService.Callback<SignCancelResult> callback);

    @Post(contentType = "application/x-www-form-urlencoded")
    @Path("/web_wallet/passenger/withholdPollingQuery")
    @Deserialization(GsonDeserializer.class)
    void querySignStatus(@BodyParameter("") Map<String, Object> params,
                         @TargetThread(ThreadType.MAIN) RpcService.Callback<SignStatus> callback);

    /** The sign texts and state of every channel (the credit pay page reads its own). */
    @Post(contentType = "application/x-www-form-urlencoded")
    @Path("/web_wallet/passenger/withholdSignInfo")
    @Deserialization(GsonDeserializer.class)
    void querySignInfo(@BodyParameter("") Map<String, Object> params,
                       @TargetThread(ThreadType.MAIN) RpcService.Callback<SignStatus> callback);
}
