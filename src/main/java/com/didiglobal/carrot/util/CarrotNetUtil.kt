/*
 * Reads an error code from a JSON object string and returns -1 when no code can be read.
 */
package com.didiglobal.carrot.util

import android.util.JsonReader
import java.io.ByteArrayInputStream
import java.io.InputStreamReader

/**
 * 网络工具类
 */
internal object CarrotNetUtil {

    fun readErrNumber(content: String?): Int {
        if (content == null || content.isEmpty()) {
            return -1
        }
        var errNumber: Int? = null
        val jsonReader = JsonReader(InputStreamReader(ByteArrayInputStream(content.toByteArray())))
        try {
            jsonReader.beginObject()
            while (jsonReader.hasNext()) {
                // Only top-level keys are scanned, and the scan stops at whichever of errno or
                // error_no comes first. For example, {"a":1,"error_no":5} gives 5.
                when(jsonReader.nextName()) {
                    "errno" -> {
                        errNumber = jsonReader.nextInt()
                        break
                    }
                    "error_no" -> {
                        errNumber = jsonReader.nextInt()
                        break
                    }
                    else -> {
                        jsonReader.skipValue()
                    }
                }
            }
            // The object's closing is checked only when no code was found. Errors there are
            // swallowed.
            if (errNumber == null) {
                jsonReader.endObject()
            }
        } catch (e: Throwable) {
        }
        runCatching {
            jsonReader.close()
        }
        // Malformed JSON, a top-level array, or a value nextInt cannot read all give -1, the same
        // result as a literal code of -1.
        return errNumber ?: -1
    }

}
