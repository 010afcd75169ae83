/*
 * Declares the RPC call that asks the server for recorder info. It POSTs a parameter map as JSON
 * and delivers the parsed RecoderInfoResponse to a callback. Serialization, interception,
 * transport and timeouts are fixed by annotations, so callers only supply the params and the
 * callback. The interface also holds the error codes and extra-data keys that go with this
 * request.
 */
package com.didi.loc.btclient.btinfo;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.Timeout;
import com.didichuxing.foundation.rpc.annotation.Transportation;

import java.util.Map;

/**
 * These type-level settings apply to every call on the interface. Connect, read and write each
 * time out after 10 * 1000 = 10000 ms.
 */
@Interception(UrlRpcInterceptorV2.class)
@Transportation(RootCATransporter.class)
@Timeout(connectTimeout = 10 * 1000, readTimeout = 10 * 1000, writeTimeout = 10 * 1000)
public interface RequestRecorderInfoService extends RpcService {

    /**
     * Every request carries this fixed header. GsonSerializer turns the params map into the JSON
     * body, and GsonDeserializer builds the response object handed to the callback.
     */
    @Post(contentType = "application/json", headers = "didi-header-rid:0000D001-0000-1000-8000-00805F9B34FB")
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    void requestRecorderInfo(@BodyParameter("") Map<String, Object> params, Callback<RecoderInfoResponse> callback);

    /**
     * Five distinct negative codes, -1 to -5, one for each failure kind named here.
     */
    int ERRCODE_RESPONSE_NULL = -1;
    int ERRCODE_RESPONSE_NO_DATA = -2;
    int ERRCODE_RESPONSE_IO_EXCEPTION = -3;
    int ERRCODE_DRIVERINFO_EMPTY = -4;
    int ERRCODE_PARSE_RESPONSE_DATA_EXCEPTION = -5;

    /**
     * The values are prefixed with the interface name so they stay distinct from other keys.
     */
    String EXTRA_INFO_EXCEPT_MSG = "RequestRecorderInfoService.EXTRA_INFO_EXCEPT_MSG";
    String EXTRA_INFO_RE_CODE = "RequestRecorderInfoService.EXTRA_INFO_RE_CODE";


}
