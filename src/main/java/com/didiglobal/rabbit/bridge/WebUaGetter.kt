/*
 * Supplies a web user-agent string; the default companion instance returns an empty string.
 */
package com.didiglobal.rabbit.bridge

interface WebUaGetter {
    companion object {
        val default = object : WebUaGetter {
            override fun webUa(): String {
                return ""
            }
        }
    }

    fun webUa(): String
}
