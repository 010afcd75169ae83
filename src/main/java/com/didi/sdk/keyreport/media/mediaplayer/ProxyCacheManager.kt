/*
 * Keeps one process-wide HttpProxyCacheServer. It is built on the first getProxy call, using the
 * video cache directory and fixed limits on total size and file count.
 */
package com.didi.sdk.keyreport.media.mediaplayer

import android.content.Context

import com.didi.sdk.keyreport.media.mediaplayer.videocache.HttpProxyCacheServer

class ProxyCacheManager {

    // 反序列化时返回单例
    private fun readResolve(): Any = ProxyCacheManagerHolder.mInstance

    private fun newProxy(context: Context): HttpProxyCacheServer {
        return HttpProxyCacheServer.Builder(context)
                .cacheDirectory(CacheDirUtils.getVideoCacheDir(context))
                .maxCacheSize(DEFAULT_MAX_SIZE)
                .maxCacheFilesCount(DEFAULT_MAX_FILES_COUNT)
                .build()
    }

    private object ProxyCacheManagerHolder {
        val mInstance = ProxyCacheManager()
    }

    companion object {

        private var proxy: HttpProxyCacheServer? = null
        /**
         * 512 * 1024 * 1024 gives 536,870,912 bytes, which is 512 MiB of cached video at most.
         */
        private const val DEFAULT_MAX_SIZE = 512 * 1024 * 1024L
        private const val DEFAULT_MAX_FILES_COUNT = 10

        @JvmStatic
        fun getInstance() = ProxyCacheManagerHolder.mInstance

        /**
         * Only the first call's context is used to build the server. Later calls return the same
         * instance, whatever context they pass.
         */
        fun getProxy(context: Context): HttpProxyCacheServer {
            if (proxy == null) {
                proxy = getInstance().newProxy(context)
            }
            return proxy!!
        }
    }

}
