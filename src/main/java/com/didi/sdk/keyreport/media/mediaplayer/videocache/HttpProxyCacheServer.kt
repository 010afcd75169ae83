package com.didi.sdk.keyreport.media.mediaplayer.videocache

import android.content.Context
import java.io.File

/**
 * The video cache of the report pages: where played videos are kept and how much of them (total
 * size and number of files), set up through its Builder.
 */
class HttpProxyCacheServer private constructor(
    val cacheRoot: File,
    val maxCacheSize: Long,
    val maxCacheFilesCount: Int
) {

    class Builder(context: Context) {
        private var cacheRoot: File = File(context.cacheDir, "video-cache")
        /**
         * 512 MiB is 512 × 1024 × 1024 bytes. The file count is unlimited by default.
         */
        private var maxCacheSize: Long = 512 * 1024 * 1024L
        private var maxCacheFilesCount: Int = Int.MAX_VALUE

        fun cacheDirectory(file: File): Builder = apply { cacheRoot = file }

        fun maxCacheSize(size: Long): Builder = apply { maxCacheSize = size }

        fun maxCacheFilesCount(count: Int): Builder = apply { maxCacheFilesCount = count }

        fun build(): HttpProxyCacheServer {
            // The folder is made on build, and a failed mkdirs is not reported.
            cacheRoot.mkdirs()
            return HttpProxyCacheServer(cacheRoot, maxCacheSize, maxCacheFilesCount)
        }
    }
}
