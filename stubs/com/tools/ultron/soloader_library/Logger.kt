/*
 * Stand-in for the Ultron so-loader library's logger (not in the tree): one process-wide logger,
 * logcat by default, levels 0 verbose .. 4 error below which nothing is written.
 */
package com.tools.ultron.soloader_library

import android.util.Log

abstract class Logger(val minLevel: Int) {

    abstract fun verbose(tag: String, msg: String, vararg throwables: Throwable?)
    abstract fun debug(tag: String, msg: String, vararg throwables: Throwable?)
    abstract fun info(tag: String, msg: String, vararg throwables: Throwable?)
    abstract fun warning(tag: String, msg: String, vararg throwables: Throwable?)
    abstract fun error(tag: String, msg: String, vararg throwables: Throwable?)

    open class LogcatLogger(minLevel: Int) : Logger(minLevel) {
        private fun log(level: Int, priority: Int, tag: String, msg: String, throwables: Array<out Throwable?>) {
            if (level < minLevel) return
            val t = throwables.firstOrNull()
            Log.println(priority, tag, if (t != null) msg + "\n" + Log.getStackTraceString(t) else msg)
        }

        override fun verbose(tag: String, msg: String, vararg throwables: Throwable?) = log(0, Log.VERBOSE, tag, msg, throwables)
        override fun debug(tag: String, msg: String, vararg throwables: Throwable?) = log(1, Log.DEBUG, tag, msg, throwables)
        override fun info(tag: String, msg: String, vararg throwables: Throwable?) = log(2, Log.INFO, tag, msg, throwables)
        override fun warning(tag: String, msg: String, vararg throwables: Throwable?) = log(3, Log.WARN, tag, msg, throwables)
        override fun error(tag: String, msg: String, vararg throwables: Throwable?) = log(4, Log.ERROR, tag, msg, throwables)
    }

    companion object {
        private const val PREFIX = "Ultron-"

        @Volatile
        private var logger: Logger = LogcatLogger(2)

        @JvmStatic
        fun setLogger(newLogger: Logger) {
            logger = newLogger
        }

        @JvmStatic
        fun get(): Logger = logger

        @JvmStatic
        fun tagWithPrefix(tag: String): String = PREFIX + tag
    }
}
