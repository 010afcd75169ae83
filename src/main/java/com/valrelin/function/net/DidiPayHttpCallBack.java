/*
 * Request callbacks: on success, extra carries one header map; on failure, errData holds the
 * serialized error.
 */
package com.valrelin.function.net;

import org.json.JSONObject;

/**
 * 交易网络请求回调,
 * 当交易服务SDK使用RpcSDK发起网络请求时，回调中返回errData,errMsg,errCode
 */
public interface DidiPayHttpCallBack {
    void onSuccess(JSONObject response, Object... extra);

    void onFailure(JSONObject errData);
}
