/*
 * Declares the card-binding requests that the foundation RPC layer builds from the annotations.
 * Each call sends its parameter map as query parameters to one wallet path, Gson parses the reply
 * into the named bean, and the callback runs on the main thread. Each method returns the Object
 * that the RPC layer hands back.
 */
package com.didi.payment.creditcard.china.model;

import com.didi.payment.creditcard.china.model.bean.MpgsSessionResp;
import com.didi.payment.creditcard.china.model.bean.PollResult;
import com.didi.payment.creditcard.china.model.bean.PublicKeyInfo;
import com.didi.payment.creditcard.china.model.bean.SignConfig;
import com.didi.payment.creditcard.china.model.bean.SignResult;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

/** The card-binding calls of the wallet server's passenger paths. */
public interface CreditCardService extends RpcService {

    /**
     * Queries the withhold polling path, answered with a PollResult.
     */
    @Path("/web_wallet/passenger/withholdPollingQuery")
    @Deserialization(GsonDeserializer.class)
    Object doPollingQuery(@QueryParameter("") Map<String, Object> params,
                          @TargetThread(ThreadType.MAIN) Callback<PollResult> callback);

    /**
     * Requests the withhold sign, answered with a SignResult.
     */
    @Path("/web_wallet/passenger/withholdSign")
    @Deserialization(GsonDeserializer.class)
    Object doSign(@QueryParameter("") Map<String, Object> params,
                  @TargetThread(ThreadType.MAIN) Callback<SignResult> callback);

    /**
     * Fetches the server's public key info.
     */
    @Path("/web_wallet/passenger/getPublicKey")
    @Deserialization(GsonDeserializer.class)
    Object queryPublicKey(@QueryParameter("") Map<String, Object> params,
                          @TargetThread(ThreadType.MAIN) Callback<PublicKeyInfo> callback);

    /**
     * Fetches the sign configuration.
     */
    @Path("/web_wallet/passenger/getSignConfig")
    @Deserialization(GsonDeserializer.class)
    Object querySignConfig(@QueryParameter("") Map<String, Object> params,
                           @TargetThread(ThreadType.MAIN) Callback<SignConfig> callback);

    /**
     * Creates an MPGS session, answered with an MpgsSessionResp.
     */
    @Path("/web_wallet/passenger/createMpgsSession")
    @Deserialization(GsonDeserializer.class)
    Object createMpgsSession(@QueryParameter("") Map<String, Object> params,
                             @TargetThread(ThreadType.MAIN) Callback<MpgsSessionResp> callback);
}
