/*
 * Holds one outgoing OkHttp request for each RequestListener: its URL and headers, its body
 * already rendered as text, and that body's byte size.
 */
package com.didiglobal.rabbit.bridge

import okhttp3.Headers
import okhttp3.HttpUrl

/**
 * 功能：请求消息层
 */
public open class RequestMsg(
    val url: HttpUrl,
    val headers: Headers,
    val body: String,
    val bodyBytesSize: Long
) {
    override fun toString(): String {
        return "RequestMsg{\n" +
                "     url:${url},\n" +
                "     headers:${headers},\n" +
                "     bodyBytesSize:${bodyBytesSize}" +
                "},\n" +
                "     body:${body}\n" +
                "}"
    }
}
