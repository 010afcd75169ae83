/*
 * Describes one native library entry, and libName keeps only the last path segment of name.
 */
package com.didi.tools.ultron.loader.data

import java.io.File

data class SoRecord(
    val name: String, val url: String, val md5: String, val mode: Int,
    val xxHash: String
) {
    val libName: String

    init {
        libName = File(name).name
    }
}
