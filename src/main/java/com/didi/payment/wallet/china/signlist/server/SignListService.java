/*
 * Declares the wallet server endpoints as an RPC service. Each method posts a form-encoded body
 * built from its parameter map to a fixed path. The JSON answer is parsed with Gson into the
 * callback's bean type and delivered on the main thread.
 */
package com.didi.payment.wallet.china.signlist.server;

import com.didi.payment.wallet.china.signlist.server.bean.BaseResponse;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignStatus;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;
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
 * The wallet server's pay-method endpoints.
 */
public interface SignListService extends RpcService {

    /**
     * The map's entries make up the form body. The answer is a SignStatus, and it arrives on the
     * main thread, so the callback can update views directly.
     */
    @Post(contentType = "application/x-www-form-urlencoded")
    @Path("/web_wallet/passenger/payMethodList")
    @Deserialization(GsonDeserializer.class)
    void getPayMethodList(@BodyParameter("") Map<String, Object> params,
                          @TargetThread(ThreadType.MAIN) RpcService.Callback<SignStatus> callback);

    /**
     * Answers with a FamilySignStatus: the page title, notice, two buttons and the channel list.
     */
    @Post(contentType = "application/x-www-form-urlencoded")
    @Path("/web_wallet/passenger/familyPayMethodList")
    @Deserialization(GsonDeserializer.class)
    void getFamilyPayMethodList(@BodyParameter("") Map<String, Object> params,
                                @TargetThread(ThreadType.MAIN) RpcService.Callback<FamilySignStatus> callback);

    /**
     * Answers with a SignInfo for the channel that was set as default.
     */
    @Post(contentType = "application/x-www-form-urlencoded")
    @Path("/web_wallet/passenger/setDefaultChannel")
    @Deserialization(GsonDeserializer.class)
    void setDefaultChannel(@BodyParameter("") Map<String, Object> params,
                           @TargetThread(ThreadType.MAIN) RpcService.Callback<SignInfo> callback);

    /**
     * Answers with only the BaseResponse head, its errno and errmsg.
     */
    @Post(contentType = "application/x-www-form-urlencoded")
    @Path("/web_wallet/passenger/switchAutoPay")
    @Deserialization(GsonDeserializer.class)
    void switchAutoPay(@BodyParameter("") Map<String, Object> params,
                       @TargetThread(ThreadType.MAIN) RpcService.Callback<BaseResponse> callback);
}
