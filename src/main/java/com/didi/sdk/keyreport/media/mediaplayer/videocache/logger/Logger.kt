package com.didi.sdk.keyreport.media.mediaplayer.videocache.logger

import java.util.Date

/**
 * Messages may carry "{}" placeholders; the String and Date overloads fill them in order, the
 * first placeholder receiving the first extra argument.
 */
interface Logger {
    /**
     * 警告
     * Warn warn
     *
     * @param msg 信息
     */
    fun warn(msg: String)

    /**
     * 警告
     * Warn warn
     *
     * @param msg 信息
     * @param e   异常
     */
    fun warn(msg: String, e: Exception)

    /**
     * 警告
     * Warn warn
     *
     * @param msg 信息
     * @param add 添加
     */
    fun warn(msg: String, add: String)

    /**
     * 警告
     * Warn warn
     *
     * @param msg  信息
     * @param date 日期
     * @param path 路径
     */
    fun warn(msg: String, date: Date, path: String)

    /**
     * 信息
     * Info info
     *
     * @param msg 信息
     */
    fun info(msg: String)

    /**
     * 错误
     * Error error
     *
     * @param msg 信息
     */
    fun error(msg: String)

    /**
     * 错误
     * Error error
     *
     * @param msg 信息
     * @param e   异常
     */
    fun error(msg: String, e: Exception)

    /**
     * 错误
     * Error error
     *
     * @param msg 信息
     * @param e   throwable
     */
    fun error(msg: String, e: Throwable)

    /**
     * 调试
     * Debug debug
     *
     * @param msg 信息
     */
    fun debug(msg: String)
}
