/*
 * Holds one received response for each ResponseListener: the originating request, status code,
 * headers, body text and a byte size the caller supplies.
 */
package com.didiglobal.rabbit.bridge

import okhttp3.Headers
import okhttp3.Request

/**
 * 功能：请求消息层
 */
public open class ResponseMsg(
    val request: Request,
    val code: Int,
    val headers: Headers,
    val body: String,
    val bodyBytesSize: Long,
) {
    override fun toString(): String {
        return "RequestMsg{" +
                "headers:${headers}," +
                "body:${body}," +
                "bodyBytesSize:${bodyBytesSize}" +
                "}"
    }
}
