/*
 * Sends messages to one LoggerFactory logger under fixed names. Tagged methods join tag and
 * content with two spaces, and each method is @JvmStatic so Java can call it without the instance.
 */
package com.didiglobal.teemo.util

import com.didi.sdk.logging.LoggerFactory

object Logger {
    private val logger = LoggerFactory.getLogger("Teemo", "Carrot_Log")

    @JvmStatic
    fun d(content: String) {
        // A leading space is added to untagged debug text.
        logger.debug(" $content");
    }

    @JvmStatic
    fun d(tag: String, content: String) {
        logger.debug("$tag"+"  " + content);
    }

    @JvmStatic
    fun i(tag: String, content: String) {
        logger.info("$tag"+"  " + content);
    }

    @JvmStatic
    fun i(content: String) {
        // The escaped \$ puts a literal dollar sign before the content.
        logger.info("\$" + content);
    }

    @JvmStatic
    fun e(tag: String, content: String) {
        logger.error("$tag"+"  " + content);
    }

    @JvmStatic
    fun e(tag: String, content: String, t: Throwable) {
        logger.error("$tag"+"  " + content,t)
    }
}
