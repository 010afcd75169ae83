package com.telvevan.common.tracesdk.net;

/**
 * 网络回调接口
 */
public interface ResponseListener {
    /**
     * 出错回调
     */
    void onReceiveError(int errorCode);

    /**
     * 返回数据
     */
    void onReceiveResponse(String response);

}
