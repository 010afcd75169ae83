/*
 * Turns network IOExceptions into a callback error. Unknown host, timeout, connect failure and any
 * other IOException all end in the same call: onError with NOT_DEFINED_ERROR (-100) and the same
 * message.
 */
package com.weldavel.biz_core.network;

import com.core.network.callback.AgentCallback;
import com.core.network.option.ExceptionTransform;
import com.weldavel.biz_core.model.APICode;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class OilExceptionTransformImpl implements ExceptionTransform {

    @Override
    public <T> void onExceptionTransform(IOException e, AgentCallback<T> agentCallback) {
        // The instanceof order decides nothing today, because every branch reports the same code
        // and text.
        if (e instanceof UnknownHostException) {
            agentCallback.onError(APICode.NOT_DEFINED_ERROR, "网络不给力");
        } else if (e instanceof SocketTimeoutException) {
            agentCallback.onError(APICode.NOT_DEFINED_ERROR, "网络不给力");
        } else if (e instanceof ConnectException) {
            agentCallback.onError(APICode.NOT_DEFINED_ERROR, "网络不给力");
        } else {
            agentCallback.onError(APICode.NOT_DEFINED_ERROR, "网络不给力");
        }
    }
}
