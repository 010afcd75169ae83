package com.didi.tools.ultron.loader.download

import com.didi.tools.ultron.loader.SoLoader
import com.didi.tools.ultron.loader.util.closeQuietly
import com.didi.tools.ultron.loader.util.getFileHashByXxHash
import com.didi.tools.ultron.loader.util.getS
import com.didi.tools.ultron.loader.util.reportDownloadSoInfo
import com.tools.ultron.soloader_library.Logger
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.URL
import java.util.concurrent.Callable

internal object FileDownloader {

    private val TAG = Logger.tagWithPrefix("FileDownloader")

    // How many times will we try to download a file before giving up
    private const val MAX_TRIES = 5

    // For how long will we wait for a connection established before giving up
    private const val CONNECTION_TIMEOUT_MILLISECONDS = 15000

    // For how long will we wait for a content to be downloaded before giving up
    private const val READ_TIMEOUT_MILLISECONDS = 15000

    // Size of the buffer that is used to retrieve the data
    private const val BUFFER_SIZE = 10 * 1024

    // At what points of processed bytes will we call the progress listener, 1MB
    private const val PROGRESS_CHUNK = 1024 * 1024

    /**
     * Streams the whole response into destination, overwriting it. No hash check is done here;
     * callers verify the file.
     */
    internal fun download(address: URL, destination: File, listener: ProgressListener? = null) {
        var output: OutputStream? = null
        var input: InputStream? = null
        try {
            val urlConnection = address.openConnection()
            urlConnection.connectTimeout = CONNECTION_TIMEOUT_MILLISECONDS
            urlConnection.readTimeout = READ_TIMEOUT_MILLISECONDS
            // The destination is opened before the response stream, so it is created or truncated
            // even if the connection then fails.
            output = BufferedOutputStream(FileOutputStream(destination))
            input = urlConnection.getInputStream()
            var read: Int
            val data = ByteArray(BUFFER_SIZE)
            // contentLength is -1 when the server sends no length, so processed == lengthOfFile
            // never holds and only whole chunks are reported.
            val lengthOfFile = urlConnection.contentLength.toLong()
            var processed = 0L
            var _sumCount = 0L
            while (input.read(data).also { read = it } != -1) {
                // Check if the Thread was not interrupted
                if (Thread.currentThread().isInterrupted) {
                    throw IOException("Download was interrupted.")
                }
                if (listener != null) {
                    // If we have a listener that the caller wants to be notified for download progress
                    processed += read.toLong()
                    _sumCount += read.toLong()
                    // We should call it only, when there is a new MB downloaded
                    // Or the file has been download completely
                    if (_sumCount / PROGRESS_CHUNK > 0 || processed == lengthOfFile) {
                        // Store the new sum as a reminder for next notification
                        _sumCount -= PROGRESS_CHUNK.toLong()
                        // And notify the listener for a new downloaded chunk
                        listener.downloadStatusChanged(address, lengthOfFile, processed)
                    }
                }
                // Write the data to the destination file
                output!!.write(data, 0, read)
            }
        } finally {
            // Cleanup the resources if they are still open
            closeQuietly(input)
            closeQuietly(output)
        }
    }

    /**
     * Returns at once when an existing target already has the expected xxHash.
     */
    internal fun download(url: String, xxHash: String, dir: File, name: String) {
        val targetFile = File(dir, name)
        val isExistFile = targetFile.exists()
        if (isExistFile) {
            if (getFileHashByXxHash(FileInputStream(targetFile)) == xxHash) {
                Logger.get().debug(TAG, "Download $url success, file exist")
                return
            }
        }
        // Data is written to a .tmp file first, so the target is only replaced by a file whose
        // hash matched.
        val downloadTmpFile = File(dir, "$name.tmp")
        Logger.get().debug(TAG, "Trying download $url $name")
        ExclusiveFileAccessManager(getS(30), 200).access(downloadTmpFile, Callable<Unit> {
            Logger.get().debug(TAG, "Start downloading $url to $targetFile")
            download(URL(url), downloadTmpFile)
            val hash = getFileHashByXxHash(FileInputStream(downloadTmpFile))
            Logger.get().debug(TAG, "Url $url download success ($hash) （$name）")
            if (hash != xxHash) {
                // The existing target is removed as well, so a file with a wrong hash never stays
                // behind under the final name.
                deleteFiles(downloadTmpFile, targetFile)
                throw RuntimeException("Verification of download file $name failed! expect xxHash $xxHash but was $hash")
            }
            downloadTmpFile.renameTo(targetFile)
        })
    }

    private fun deleteFiles(vararg files: File) {
        for (file in files) {
            file.delete()
        }
    }

    /**
     * Makes up to MAX_TRIES calls. retryCount is time - 1, which is 0 when the first call
     * succeeds. The loop body always runs at least once, so e is non-null after all calls fail.
     */
    fun download(info: TaskInfo): Result<Boolean> {
        var time = 0
        var e: Throwable? = null
        while (time++ < MAX_TRIES) {
            try {
                val start = System.currentTimeMillis()
                download(info.url, info.xxHash, info.dir, info.filename)
                val end = System.currentTimeMillis()
                val costTime = end - start
                Logger.get().info(
                    "so_download",
                    "filename:${info.filename}, costTime:$costTime ms, downloadStatus:success, retryCount:${time - 1}, info: null"
                )
                reportDownloadSoInfo(
                    reporter = SoLoader.reporter,
                    soName = info.filename,
                    costTime = costTime,
                    downloadStatus = "success",
                    retryCount = time - 1,
                    exception = null
                )
                return Result.success(true)
            } catch (t: Throwable) {
                // An error has been thrown, we retry unless we reached max attempts
                e = t
            }
        }
        Logger.get().error(
            "so_download",
            "filename:${info.filename}, costTime:0, downloadStatus:fail, retryCount:5, info: ${e?.message ?: e?.toString()}"
        )
        reportDownloadSoInfo(
            reporter = SoLoader.reporter,
            soName = info.filename,
            costTime = 0,
            downloadStatus = "fail",
            retryCount = 5,
            exception = e
        )
        return Result.failure(e!!)
    }


    /**
     * md5 is carried along, but only xxHash is checked by download.
     */
    data class TaskInfo(
        val dir: File,
        val filename: String,
        val url: String,
        val md5: String,
        val xxHash: String
    )

    // A place for listeners to recieve notifications for download progress
    interface ProgressListener {
        fun downloadStatusChanged(address: URL?, contentLength: Long, downloaded: Long)
    }
}
