package com.didi.nav.driving.sdk.base.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Color

/** Small Android helpers of the self-driving pages. */
object AndroidLangExt {
    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Int {
        // A null context falls back to density 1, so dp comes back as px, rounded.
        val density = context?.resources?.displayMetrics?.density ?: 1f
        // Adding 0.5f rounds half up for positive dp (3.3dp at density 3 gives 10). Negative
        // values truncate toward zero (-1dp gives -2).
        return (dp * density + 0.5f).toInt()
    }

    @JvmStatic
    fun dip2px(context: Context?, dp: Int): Int = dip2px(context, dp.toFloat())

    @JvmStatic
    fun isAppDebuggable(context: Context): Boolean =
        (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}

fun Context.dip2px(dp: Int): Int = AndroidLangExt.dip2px(this, dp)

/**
 * Both branches are evaluated before the call, unlike if/else.
 */
fun <T> condition(cond: Boolean, whenTrue: T, whenFalse: T): T? = if (cond) whenTrue else whenFalse

@JvmName("conditionOf")
fun <T> Boolean.condition(whenTrue: T, whenFalse: T): T? = if (this) whenTrue else whenFalse

/** True when none of the values is null. */
fun ensureNotNull(vararg values: Any?): Boolean = values.all { it != null }

/** Runs block only when none of the values is null. */
inline fun ensureNotNull(vararg values: Any?, block: () -> Unit) {
    // With no values, all() is true, so block runs.
    if (values.all { it != null }) {
        block()
    }
}

/** Bytes as megabytes with one decimal. */
fun byteToMb(bytes: Long): String = String.format("%.1f", bytes / 1024f / 1024f)

/** The colour of a "#RRGGBB" string, or null when it is not one. */
fun String.parseColor(): Int? = try {
    Color.parseColor(this)
} catch (e: IllegalArgumentException) {
    null
}

/**
 * Null, or text that is not a Long (including one that overflows), gives 0.
 */
fun String?.safe2Long(): Long = this?.toLongOrNull() ?: 0L
