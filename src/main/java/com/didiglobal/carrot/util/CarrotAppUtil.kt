/*
 * Tells whether the app is debuggable by testing FLAG_DEBUGGABLE in the context's application
 * info.
 */
package com.didiglobal.carrot.util

import android.content.Context
import android.content.pm.ApplicationInfo

/**
 * App工具类
 */
internal object CarrotAppUtil {

    /**
     * 是否debug模式
     */
    internal fun isDebugMode(context: Context?): Boolean {
        // This stays false for a null context, null application info, or any exception.
        var ret = false
        val applicationInfo = context?.applicationInfo
        runCatching {
            applicationInfo?.let {
                ret = (it.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            }
        }
        return ret
    }

}
