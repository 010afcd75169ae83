/*
 * Empties the video cache directory recursively but keeps the directory itself. Files are deleted
 * directly, and each subdirectory is emptied before it is removed.
 */
package com.didi.sdk.keyreport.media.mediaplayer

import android.content.Context

import com.didi.sdk.keyreport.tools.CommonUtil

import java.io.File
import java.io.IOException

object CacheDirUtils {

    fun getVideoCacheDir(context: Context) = CommonUtil.getOneKeyDir(context)

    fun cleanVideoCacheDir(context: Context) {
        cleanDirectory(getVideoCacheDir(context))
    }

    private fun cleanDirectory(file: File) {
        if (!file.exists()) return
        file.listFiles()?.forEach { delete(it) }
    }

    /**
     * Anything that is not an existing file is emptied first, because a directory must be empty
     * before delete succeeds. A failed deletion throws IOException and stops the rest of the walk.
     */
    private fun delete(file: File) {
        if (file.isFile && file.exists()) {
            deleteOrThrow(file)
        } else {
            cleanDirectory(file)
            deleteOrThrow(file)
        }
    }

    private fun deleteOrThrow(file: File) {
        if (file.exists()) {
            val isDeleted = file.delete()
            if (!isDeleted) {
                throw IOException(String.format("File %s can't be deleted", file.absolutePath))
            }
        }
    }
}
