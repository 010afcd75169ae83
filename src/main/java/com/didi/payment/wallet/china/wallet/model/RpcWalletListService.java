/*
 * Maps each wallet page query onto a form-encoded POST to the wallet server. The RPC framework
 * sends the parameter map as the body, parses the JSON answer with Gson into the callback's model
 * type, and delivers the callback on the main thread, so views can be updated directly in it.
 */
package com.didi.payment.wallet.china.wallet.model;

import com.didi.sdk.fastframe.model.ResultCallback;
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
 * The wallet server's page endpoints.
 */
public interface RpcWalletListService extends RpcService {

    /**
     * The four endpoints differ only in path, method name and answer type. A new page query can
     * follow the same annotations and needs a matching method in IWalletModel.
     */
    @Post(contentType = "application/x-www-form-urlencoded")
    @Path("/web_wallet/passenger/walletMainList")
    @Deserialization(GsonDeserializer.class)
    void queryWalletMainList(@BodyParameter("") Map<String, Object> params,
                             @TargetThread(ThreadType.MAIN) ResultCallback<RpcWalletMainListModel> callback);

    @Post(contentType = "application/x-www-form-urlencoded")
    @Path("/web_wallet/passenger/voucherList")
    @Deserialization(GsonDeserializer.class)
    void queryVoucherList(@BodyParameter("") Map<String, Object> params,
                          @TargetThread(ThreadType.MAIN) ResultCallback<RpcVoucherListModel> callback);

    /**
     * The insurance list, the voucher list and the main list all answer with a WalletInfo page.
     * Only the home query below answers with a WalletMain.
     */
    @Post(contentType = "application/x-www-form-urlencoded")
    @Path("/web_wallet/passenger/insuranceList")
    @Deserialization(GsonDeserializer.class)
    void queryInsuranceList(@BodyParameter("") Map<String, Object> params,
                            @TargetThread(ThreadType.MAIN) ResultCallback<RpcInsuranceListModel> callback);

    @Post(contentType = "application/x-www-form-urlencoded")
    @Path("/web_wallet/passenger/walletMain")
    @Deserialization(GsonDeserializer.class)
    void queryWalletMain(@BodyParameter("") Map<String, Object> params,
                         @TargetThread(ThreadType.MAIN) ResultCallback<RpcWalletMainModel> callback);
}
