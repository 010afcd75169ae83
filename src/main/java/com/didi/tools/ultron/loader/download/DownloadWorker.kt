/*
 * Runs one WorkManager job that downloads a single file into a directory and checks it against an
 * expected xxHash, passing the work to FileDownloader.download. Every input key read below must be
 * present, or a non-null assertion throws. On success the download time is logged and sent to
 * SoLoader.reporter. On failure the job asks WorkManager to retry until runAttemptCount goes past
 * the limit, and then logs, reports and returns a failure that carries the error message.
 */
package com.didi.tools.ultron.loader.download

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.didi.tools.ultron.loader.SoLoader
import com.didi.tools.ultron.loader.util.reportDownloadSoInfo
import com.tools.ultron.soloader_library.Logger
import java.io.File

class DownloadWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    private val TAG = Logger.tagWithPrefix("DownloadWorker")
    private val maxRetryCount = 30
    override fun doWork(): Result {
        Logger.get().info(TAG, "doWork: $inputData")
        val dir = File(inputData.getString("dir")!!)
        val filename = inputData.getString("filename")!!
        val url = inputData.getString("url")!!
        val md5 = inputData.getString("md5")!!
        val xxHash = inputData.getString("xxHash")!!
        var start = 0L
        var end = 0L
        // If the download throws, start and end stay 0. The file is made readable and executable
        // by everyone, and writable by its owner only.
        val runCatching = runCatching {
            start = System.currentTimeMillis()
            FileDownloader.download(url, xxHash, dir, filename)
            end = System.currentTimeMillis()
            val file = File(dir, filename)
            file.setReadable(true, false)
            file.setExecutable(true, false)
            file.setWritable(true)
        }
        return when {
            runCatching.isSuccess -> {
                val costTime = end - start
                Logger.get().info(
                    "so_download",
                    "filename:$filename, costTime:$costTime ms, downloadStatus:success, retryCount:$runAttemptCount, info: null"
                )
                reportDownloadSoInfo(
                    reporter = SoLoader.reporter,
                    soName = filename,
                    costTime = costTime,
                    downloadStatus = "success",
                    retryCount = runAttemptCount,
                    exception = null
                )
                Result.success()
            }
            // runAttemptCount starts at 0, so attempts 0 through 30 are retried and the attempt
            // counted 31 fails for good.
            runAttemptCount <= maxRetryCount -> {
                Result.retry()
            }
            else -> {
                // The logged and reported retryCount is the fixed limit, not runAttemptCount. When
                // the exception has no message, its toString is used instead.
                Logger.get().error(
                    "so_download",
                    "filename:$filename, costTime:0, downloadStatus:fail, retryCount:$maxRetryCount, info: ${runCatching.exceptionOrNull()?.message ?: runCatching.exceptionOrNull()?.toString()}"
                )
                reportDownloadSoInfo(
                    reporter = SoLoader.reporter,
                    soName = filename,
                    costTime = 0,
                    downloadStatus = "fail",
                    retryCount = maxRetryCount,
                    exception = runCatching.exceptionOrNull()
                )

                val data = Data.Builder().put("err", runCatching.exceptionOrNull()?.message).build()
                Result.failure(data)
            }
        }
    }
}
