/*
 * Overridable HTTP logging settings: header names and body keys to hide (none by default) and a
 * cap on body bytes.
 */
package com.didiglobal.rabbit.bridge

abstract class HttpLogConfig2 {

    open fun hideHeaders(): Set<String> = mutableSetOf()

    open fun hideBodyKeys(): Set<String> = mutableSetOf()

    /**
     * 1.5 × 1024 × 1024 = 1572864 bytes.
     */
    open fun bodyBytesLimit(): Long = (1.5f * 1024 * 1024).toLong()

    companion object {
        val DEFAULT = object : HttpLogConfig2() {}
    }
}
