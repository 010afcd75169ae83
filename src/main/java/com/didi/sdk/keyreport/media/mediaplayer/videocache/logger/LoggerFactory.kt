/*
 * Implements Logger by forwarding each call, at the matching level, to the imported log class
 * under a tag prefixed with "视频缓存-". getLogger builds a new instance on every call.
 */
package com.didi.sdk.keyreport.media.mediaplayer.videocache.logger

import com.sdk.poibase.PoiBaseBamaiLog

import java.util.Date

/**
 * Logger 实现，日志输出到 PoiBaseBamaiLog
 */
class LoggerFactory : Logger {
    private var tag: String


    constructor(tag: String) {
        this.tag = ("视频缓存-$tag")
    }

    companion object {
        @JvmStatic
        fun getLogger(tag: String): LoggerFactory {
            return LoggerFactory(tag)
        }
    }

    override fun warn(msg: String) {
        PoiBaseBamaiLog.w(tag, msg)

    }

    override fun warn(msg: String, e: Exception) {
        PoiBaseBamaiLog.w(tag, msg + " Exception:" + e.toString())

    }

    /**
     * Replaces only the first "{}" with add, so "miss {}" with "a.mp4" logs "miss a.mp4". A
     * message without "{}" is logged unchanged.
     */
    override fun warn(msg: String, add: String) {
        PoiBaseBamaiLog.w(tag, msg.replaceFirst("{}", add))
    }

    /**
     * Fills the first "{}" with the date text and the next "{}" with path, in that order.
     */
    override fun warn(msg: String, date: Date, path: String) {
        PoiBaseBamaiLog.w(tag, msg.replaceFirst("{}", date.toString()).replaceFirst("{}", path))
    }

    override fun info(msg: String) {
        PoiBaseBamaiLog.i(tag, msg)

    }

    override fun error(msg: String) {
        PoiBaseBamaiLog.e(tag, msg)
    }

    override fun error(msg: String, e: Exception) {
        PoiBaseBamaiLog.e(tag, msg + " Exception:" + e.toString())

    }

    override fun error(msg: String, e: Throwable) {
        PoiBaseBamaiLog.e(tag, msg + " Throwable:" + e.toString())

    }

    override fun debug(msg: String) {
        PoiBaseBamaiLog.d(tag, msg)
    }

}
