/*
 * Resolves the IM directory under the app's internal files directory, creating it on first use and
 * reporting a traced error when creation fails; the two suffix constants name the database file
 * extensions.
 */
package com.didi.beatles.im.service.dao

import android.content.Context
import com.didi.beatles.im.IMContextInfoHelper
import com.didi.beatles.im.omega.IMTraceError
import java.io.File

/**
 * 文件管理
 */
object DbFileUtils {
    //数据库新的文件后缀
    const val DB_NEW_INNER_FILE_SUFFIX = ".im2"
    //加密数据库文件后缀
    const val DB_ENCRYPT_FILE_SUFFIX = ".im"

    /**
     * im相关目录存放位置
     */
    @JvmStatic
    fun getInnerPath(): String {
        val file = File(IMContextInfoHelper.getContext().filesDir.absolutePath,"im")
        if (!file.exists()) {
            // A false result from mkdirs means the directory could not be created, so the failure
            // is traced with the attempted path before that path is returned.
            if (!file.mkdirs()) {
                IMTraceError.trackErrorFlow("inner_path")
                    .setError(IllegalStateException("get inner path fail ${file.absolutePath}"))
                return file.absolutePath
            }
        }
        return file.absolutePath
    }
}
