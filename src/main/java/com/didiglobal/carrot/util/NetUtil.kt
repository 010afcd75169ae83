/*
 * Helpers for requests: swapping the URL scheme between http and https, reducing a URL to host,
 * port and path, and judging from headers or a body prefix whether a body can be shown as text.
 */
package com.didiglobal.carrot.util

import java.io.EOFException
import java.net.MalformedURLException
import java.net.URL

import okhttp3.Headers

import okio.Buffer

object NetUtil {

    fun http2Https(url: String): String {
        if (url.startsWith("http:")) {
            return "http:".toRegex().replaceFirst(url, "https:")
        }
        return url
    }

    fun https2Http(url: String): String {
        if (url.startsWith("https:")) {
            return "https:".toRegex().replaceFirst(url, "http:")
        }
        return url
    }

    fun urlToHostPath(url: String?): String {
        try {
            val u = URL(url)
            return StringBuilder().apply {
                append(u.host)
                if (u.port != -1) {
                    append(":")
                    append(u.port)
                }
                append(u.path)
            }.toString()
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
        return ""
    }

    fun bodyHasUnknownEncoding(headers: Headers): Boolean {
        val contentEncoding = headers.get("Content-Encoding") ?: return false
        // A missing header, identity or gzip in any case gives false; any other value, such as br,
        // gives true.
        return !contentEncoding.equals("identity", ignoreCase = true) &&
                !contentEncoding.equals("gzip", ignoreCase = true)
    }

    fun isPlaintext(buffer: Buffer): Boolean {
        try {
            val prefix = Buffer()
            // At most 64 bytes are copied into a separate buffer, so the caller's buffer stays
            // unread; an empty buffer returns true.
            val byteCount = if (buffer.size < 64) buffer.size else 64
            buffer.copyTo(prefix, 0, byteCount)
            var i = 0
            while (i <= 15 && !prefix.exhausted()) {
                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
                i++
            }
            return true
        } catch (e: EOFException) {
            return false // Truncated UTF-8 sequence.
        }
    }
}
