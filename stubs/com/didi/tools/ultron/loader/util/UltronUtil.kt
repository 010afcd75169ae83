/*
 * Stand-in for the Ultron loader's util functions (not in the tree): xxHash of a file (handed on to
 * lz4-java's XXHash64), quiet close, seconds to milliseconds, and the load/download events sent to
 * the configured Reporter under SoLoader's event key.
 */
package com.didi.tools.ultron.loader.util

import com.didi.tools.ultron.loader.Reporter
import com.didi.tools.ultron.loader.SoLoader
import net.jpountz.xxhash.XXHashFactory
import java.io.Closeable
import java.io.InputStream

/** Lower-case hex of the stream's XXH64 (seed 0); the stream is closed. */
fun getFileHashByXxHash(input: InputStream): String {
    input.use { stream ->
        val hash = XXHashFactory.fastestJavaInstance().newStreamingHash64(0L)
        val buffer = ByteArray(8192)
        while (true) {
            val read = stream.read(buffer)
            if (read < 0) break
            hash.update(buffer, 0, read)
        }
        return java.lang.Long.toHexString(hash.value)
    }
}

fun closeQuietly(closeable: Closeable?) {
    try {
        closeable?.close()
    } catch (ignore: Exception) {
    }
}

/** Seconds as milliseconds. */
fun getS(seconds: Int): Long = seconds * 1000L

private fun eventKey(): String = try {
    SoLoader.eventKey
} catch (e: UninitializedPropertyAccessException) {
    "tech_ultron_load"
}

fun reportLoadStart(reporter: Reporter?, libraryName: String, processTime: Long) {
    reporter?.report(eventKey(), mapOf("stage" to "start", "so_name" to libraryName, "process_time" to processTime))
}

fun reportLoadSuccess(reporter: Reporter?, libraryName: String, processTime: Long, startTime: Long) {
    reporter?.report(eventKey(), mapOf("stage" to "success", "so_name" to libraryName, "process_time" to processTime,
        "cost_time" to System.currentTimeMillis() - startTime))
}

fun reportLoadFailure(reporter: Reporter?, libraryName: String, throwable: Throwable, processTime: Long) {
    reporter?.report(eventKey(), mapOf("stage" to "failure", "so_name" to libraryName, "process_time" to processTime,
        "error" to (throwable.message ?: throwable.toString())))
}

fun reportDownloadSoInfo(reporter: Reporter?, soName: String, costTime: Long, downloadStatus: String,
                         retryCount: Int, exception: Throwable?) {
    val info = mutableMapOf<String, Any>("stage" to "download", "so_name" to soName, "cost_time" to costTime,
        "download_status" to downloadStatus, "retry_count" to retryCount)
    if (exception != null) info["error"] = exception.message ?: exception.toString()
    reporter?.report(eventKey(), info)
}
