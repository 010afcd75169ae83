/*
 * Callback a client implements to receive each captured outgoing request message.
 */
package com.didiglobal.rabbit.bridge

/**
 * 请求结果监听器
 */
public interface RequestListener {

    fun onRequest(msg: RequestMsg)

}
