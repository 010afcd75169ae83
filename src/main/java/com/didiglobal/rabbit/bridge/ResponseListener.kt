/*
 * Callback a client implements to receive each captured response message.
 */
package com.didiglobal.rabbit.bridge

/**
 * 请求结果监听器
 */
public interface ResponseListener {

    fun onResponse(msg: ResponseMsg)

}
