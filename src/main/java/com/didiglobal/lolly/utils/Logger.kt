package com.didiglobal.lolly.utils

/** Kotlin-side log entry of Lolly; writes through the package's log.Logger ("Lolly" logger). */
object Logger {
    fun d(tag: String, msg: String) = com.didiglobal.lolly.log.Logger.d(tag, msg)

    fun i(tag: String, msg: String) = com.didiglobal.lolly.log.Logger.i(tag, msg)

    fun e(tag: String, msg: String, e: Throwable? = null) =
        com.didiglobal.lolly.log.Logger.e(tag, if (e == null) msg else "$msg: $e")
}
