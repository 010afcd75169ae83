/*
 * Tells whether the package name WsgSecInfo reports equals one fixed demo package name.
 */
package com.didiglobal.lolly.utils

import com.didichuxing.security.safecollector.WsgSecInfo

object TestUtil {
    /**
     * 当前应用包名是否是属于demo内部团队测试的应用包名
     * @return Boolean
     */
    fun isTest(): Boolean {
        // A null package name or any thrown exception yields false.
        return try {
            (WsgSecInfo.packageName() ?: "") == "com.didiglobal.lolly.demo"
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
