/*
 * Builds request and response messages from OkHttp objects and hands them to the listeners
 * registered with the two manager objects. Each notify call captures its values synchronously on
 * the caller's thread. It then launches a GlobalScope coroutine on the IO dispatcher, so listeners
 * run elsewhere and the call returns without waiting for them.
 */
package com.didiglobal.rabbit.bridge

import com.didiglobal.rabbit.util.Logger
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Request
import okhttp3.Response

/**
 * 功能：采集http请求和返回消息并触发回调
 */
public object RequestResponseNotify {

    @JvmStatic
    @Throws(IOException::class)
    fun notifyRequest(
        request: Request,
        bodyString: String
    ) {
        // bodyBytesSize is -1 when the request has no body, and also when contentLength reports an
        // unknown length as -1.
        val msg = RequestMsg(
            request.url(),
            request.headers(),
            bodyString,
            request.body()?.contentLength() ?: -1
        )
        GlobalScope.launch(Dispatchers.IO) {
            RequestListenerManager.listeners.forEach {
                // Each listener is isolated: a throw is logged and the loop continues with the
                // next listener.
                try {
                    it.onRequest(msg)
                } catch (e: Throwable) {
                    Logger.e(RequestListenerManager.tag, "onRequest listener error", e)
                }
            }
        }

    }

    @JvmStatic
    fun notifyResponse(
        response: Response,
        bodyString: String,
        contentLength: Long
    ) {
        val msg = ResponseMsg(
            response.request(),
            response.code(),
            response.headers(),
            bodyString,
            contentLength
        )
        GlobalScope.launch(Dispatchers.IO) {
            ResponseListenerManager.listeners.forEach {
                try {
                    it.onResponse(msg)
                } catch (e: Throwable) {
                    Logger.e(ResponseListenerManager.tag, "onResponse listener error", e)
                }
            }
        }
    }

}
