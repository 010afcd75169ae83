/*
 * Helpers for logging HTTP traffic. They render headers with some names dropped or masked, mask
 * chosen JSON string values, flag bodies whose Content-Encoding is neither identity nor gzip, and
 * guess whether a buffered body is text. Each method stands alone and keeps no state.
 */
package com.didiglobal.rabbit.util

import okhttp3.Headers
import okio.Buffer
import java.io.EOFException

object NetWorkUtil {

    /**
     * Names are lowercased before the lookup, so ignore and redact must hold lowercase entries;
     * e.g. headers Host: a and Cookie: b with redact {cookie} give "Host: a,Cookie: ****".
     */
    @JvmStatic
    fun headersToString(
        headers: Headers,
        ignore: Set<String>,
        redact: Set<String>
    ): String {
        val string = StringBuilder()
        for (i in 0..<headers.size()) {
            val name = headers.name(i)
            if (ignore.contains(name.lowercase())) {
                continue
            }
            // Redaction and the ignore check both use the lowercased name, so entries share
            // the same case rules.
            val value = if (redact.contains(name.lowercase())) {
                "****"
            } else {
                headers.value(i)
            }
            string.append(headers.name(i))
                .append(": ")
                .append(value)
            if (i != headers.size() - 1) {
                string.append(",")
            }
        }
        return string.toString()
    }

    @JvmStatic
    fun hideKeys(content: String, redact: Set<String>): String {
        return try {
            var tempContent = content
            redact.forEach {
                // The non-greedy match stops at the next quote, so {"pwd":"x","a":"y"} with key
                // pwd becomes {"pwd":"****","a":"y"}; spaced colons and unquoted values are not
                // matched.
                val restr = "\"$it\":\".*?\""
                tempContent = tempContent.replace(restr.toRegex(), "\"$it\":\"****\"")
            }
            tempContent
        } catch (e: Throwable) {
            content
        }
    }

    @JvmStatic
    fun bodyHasUnknownEncoding(headers: Headers): Boolean {
        val contentEncoding = headers["Content-Encoding"] ?: return false
        return !contentEncoding.equals("identity", ignoreCase = true) &&
                !contentEncoding.equals("gzip", ignoreCase = true)
    }

    @JvmStatic
    fun isPlaintext(buffer: Buffer): Boolean {
        return try {
            val prefix = Buffer()
            // Copies at most 64 bytes, so the caller's buffer is not consumed, and reads at most
            // 16 code points from them; a control character that is not whitespace means binary.
            val byteCount = if (buffer.size < 64) buffer.size else 64L
            buffer.copyTo(prefix, 0, byteCount)
            for (i in 0..15) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            true
        } catch (_: EOFException) {
            false // Truncated UTF-8 sequence
        }
    }
}
