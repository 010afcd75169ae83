/*
 * Lenient string conversions that return a fallback instead of throwing: two parsers for Android
 * color strings give null or a default on empty or malformed input, and a Long parser falls back
 * to 0 by default.
 */
@file:JvmName("StringUtils")

package com.didi.nav.driving.sdk.base.utils

import android.graphics.Color

fun String?.parseColor(): Int? {
    return try {
        if (this.isNullOrEmpty()) {
            null
        } else {
            Color.parseColor(this)
        }
    } catch (e: IllegalArgumentException) {
        null
    }
}

fun String?.parseColor(defColor: Int): Int {
    return try {
        if (this.isNullOrEmpty()) {
            defColor
        } else {
            Color.parseColor(this)
        }
    } catch (e: IllegalArgumentException) {
        defColor
    }
}

fun String?.safe2Long(defaultValue: Long = 0L): Long {
    return try {
        this?.toLong() ?: defaultValue
    } catch (e: Exception) {
        defaultValue
    }
}
