/*
 * Stand-in for the older card binding's server client (package
 * com.didi.sdk.payment.creditcard.model has no first-commit source): the sign server's calls the
 * card page and the pay SDK's entry make (the card's sign too), under the wallet server's passenger
 * paths.
 */
package com.didi.sdk.payment.creditcard.model;

import android.content.Context;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.payment.DidiCreditCardData;
import com.didi.sdk.payment.creditcard.entity.PublicKeyInfo;
import com.didi.sdk.payment.nopassword.entity.SignResult;
import com.didi.sdk.payment.nopassword.entity.SignStatus;
import com.didi.sdk.payment.util.NetConstant;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;
import java.util.Map;

public class CreditCardModel extends BaseModel {

    public CreditCardModel(Context context) {
        super(context);
    }

    private Service service() {
        return getService(Service.class, NetConstant.ONLINE_URL + "/web_wallet/passenger");
    }

    private static HashMap<String, Object> params(DidiCreditCardData.Param param, int channelId) {
        HashMap<String, Object> params = new HashMap<>();
        if (param != null) {
            params.put("token", param.token);
            params.put("suuid", param.suuid);
        }
        params.put("channel_id", channelId);
        return params;
    }

    public void querySignResult(DidiCreditCardData.Param param, int channelId, int times,
                                RpcService.Callback<SignStatus> callback) {
        HashMap<String, Object> params = params(param, channelId);
        params.put("polling_times", times);
        service().querySignResult(params, callback);
    }

    public void queryPublicKey(DidiCreditCardData.Param param, int channelId,
                               RpcService.Callback<PublicKeyInfo> callback) {
        service().queryPublicKey(params(param, channelId), callback);
    }

    /** Signs the card channel with the encrypted card (bankcard_info). */
    public void bindCard(DidiCreditCardData.Param param, int channelId, String bankCardInfo,
                         RpcService.Callback<SignResult> callback) {
        HashMap<String, Object> params = params(param, channelId);
        params.put("bind_type", param == null ? 0 : param.bindType);
        params.put("bankcard_info", bankCardInfo);
        service().bindCard(params, callback);
    }

    public void verify(String tripId, String cardId, String code, RpcService.Callback<RpcBase> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("trip_id", tripId);
        params.put("card_id", cardId);
        params.put("code", code);
        service().verify(params, callback);
    }

    public interface Service extends RpcService {

        @Path("/withholdPollingQuery")
        @Deserialization(GsonDeserializer.class)
        Object querySignResult(@QueryParameter("") Map<String, Object> params,
                               @TargetThread(ThreadType.MAIN) Callback<SignStatus> callback);

        @Path("/getPublicKey")
        @Deserialization(GsonDeserializer.class)
        Object queryPublicKey(@QueryParameter("") Map<String, Object> params,
                              @TargetThread(ThreadType.MAIN) Callback<PublicKeyInfo> callback);

        @Path("/withholdSign")
        @Deserialization(GsonDeserializer.class)
        Object bindCard(@QueryParameter("") Map<String, Object> params,
                        @TargetThread(ThreadType.MAIN) Callback<SignResult> callback);

        @Path("/verifyCard")
        @Deserialization(GsonDeserializer.class)
        Object verify(@QueryParameter("") Map<String, Object> params,
                      @TargetThread(ThreadType.MAIN) Callback<RpcBase> callback);
    }
}
