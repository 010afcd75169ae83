/*
 * Keeps native libraries in a private app directory and downloads any whose local copy is missing
 * or whose xxHash differs from its record. init must run first: it sets that directory and picks
 * the best ABI by scanning the base and split APKs for .so entries, and preInstall must then fetch
 * WorkManager before any install path uses it. Records are grouped by library name, and only the
 * candidate named lib/<bestMatchAbi>/<libName> is kept. Boot libraries download synchronously on
 * parallel coroutines; lazy ones become unique WorkManager jobs keyed by URL, and install later
 * waits on that job's state.
 */
package com.didi.tools.ultron.loader

import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.work.BackoffPolicy
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.DirectExecutor
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.didi.tools.ultron.loader.data.SoRecord
import com.didi.tools.ultron.loader.download.DownloadWorker
import com.didi.tools.ultron.loader.download.FileDownloader
import com.didi.tools.ultron.loader.download.WorkManagerWorkaround
import com.didi.tools.ultron.loader.util.getFileHashByXxHash
import com.tools.ultron.soloader_library.Logger
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.zip.ZipFile
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object SoInstaller {

    private val TAG = Logger.tagWithPrefix("SoInstaller")
    /**
     * Assigned only in init; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var workaroundLibDir: File
    /**
     * Assigned only in preInstall; install, downloadWithWorkManager and getDownloadWorkInfos all
     * depend on it.
     */
    private lateinit var workManager: WorkManager

    /**
     * Stays null when no APK holds a .so for any supported ABI; then foundBestMatchRecord rejects
     * every record and getWorkaroundLibPath returns null.
     */
    private var bestMatchAbi: String? = null
    private lateinit var context: Context

    const val LIB_DIR = "libs"

    internal fun init(context: Context) {
        this.context = context
        this.workaroundLibDir = context.getDir(LIB_DIR, Context.MODE_PRIVATE) //libs

        if (!this.workaroundLibDir.exists()) {
            this.workaroundLibDir.mkdirs()
        }

        val allAbis = supportedAbis()
        // Example: with supported ABIs [arm64-v8a, armeabi-v7a] and entries
        // lib/armeabi-v7a/libx.so and lib/arm64-v8a/liby.so, both ABIs are found and the first in
        // device preference order, arm64-v8a, wins, even if some libraries exist only for the
        // other ABI.
        bestMatchAbi = sourceDirectories(context).flatMap {
            // Each path is an APK opened as a zip, and use closes it even if scanning throws.
            ZipFile(it).use { zipFile ->
                zipFile.entries().asSequence()
                    .filter { it.name.startsWith("lib${File.separatorChar}") }
                    .map { it.name }
                    .mapNotNull { entry ->
                        allAbis.firstOrNull { abi ->
                            Regex("lib/$abi/.*\\.so").matches(entry)
                        }
                    }
                    .distinct().toList()
            }
        }.distinct().toList().let { abis ->
            supportedAbis().firstOrNull { abi -> abis.contains(abi) }
        }
    }

    internal fun preInstall() {
        Logger.get().info(TAG, "preInstall")
        Logger.get()
            .info(
                TAG,
                "application isInstanceOf Configuration.Provider: ${context is Configuration.Provider}"
            )
        workManager = WorkManager.getInstance(context)
        WorkManagerWorkaround.init(
            context,
            workManager,
            UltronInitializer.getConfiguration().networkCheckUrl
        )
    }


    /**
     * 同步阻塞，直到所有需要更新的启动库下载完成
     *
     */
    @Throws(InterruptedException::class)
    internal fun installBoot(records: List<SoRecord>) {
        // runBlocking returns only after every launched child finishes, so the caller blocks until
        // all boot downloads end; each download's Result is discarded, so one failure neither
        // stops the others nor reaches the caller.
        runBlocking(Dispatchers.IO) {
            val installBootTasks = records
                //按照库名进行分组
                .groupBy { record -> record.libName }
                .also { group ->
                    for (library in records) {
                        // Logs the raw records, not the grouped map.
                        Logger.get().verbose(TAG, "install records: $library")
                    }
                }    // 得到一个 lib --> records 的映射

                .mapNotNull { entry -> foundBestMatchRecord(entry) }   // 选出每个库的最佳匹配版本

                .filterNot { record -> checkIfRecordDownloaded(record) }  // 剔除本地库出


            // Each remaining record downloads on its own IO coroutine, so libraries are fetched in
            // parallel.
            for (record in installBootTasks) { // 这时只下载那些有更新的而且是非空的
                launch(Dispatchers.IO) {
                    // 用协程， 只是包一下下面阻塞的逻辑
                    downloadNormally(record)
                }
            }
        }
    }

    internal fun installLazy(records: List<SoRecord>) {
        // Same selection as installBoot, but each surviving record is first enqueued as a
        // WorkManager job in onEach, then turned into a TaskInfo.
        val installLazyTasks = records
            .groupBy { record -> record.libName }
            .also { group ->
                group.forEach { entry ->
                    Logger.get().verbose(
                        TAG,
                        "Scheduling install lazy record: lib=${entry.key} candidates=${entry.value}"
                    )
                }
            }
            .mapNotNull { entry -> foundBestMatchRecord(entry) }
            .filterNot { record -> checkIfRecordDownloaded(record) }
            .onEach { record -> downloadWithWorkManager(record) }
            .map { FileDownloader.TaskInfo(workaroundLibDir, it.libName, it.url, it.md5, it.xxHash) }

        // Hands the same tasks to WorkManagerWorkaround, which preInstall set up with the
        // configured network check URL.
        WorkManagerWorkaround.downloadIfNeed(installLazyTasks)
    }

    /**
     * Example: with bestMatchAbi arm64-v8a and key libfoo.so it returns the first candidate named
     * lib/arm64-v8a/libfoo.so; with no ABI or no matching name it returns null and the library is
     * skipped.
     */
    fun foundBestMatchRecord(entry: Map.Entry<String, List<SoRecord>>): SoRecord? {
        val records = entry.value
        val libName = entry.key
        return if (bestMatchAbi != null) {
            records.find { record -> record.name == "lib/${bestMatchAbi}/${libName}" }
        } else {
            null
        }.also {
            Logger.get().info(
                TAG,
                "Found best match record ${it?.name} for $libName"
            )
        }
    }

    /**
     * 安装该表库
     * 1. 如果 work mananger 中配置，有 库记录，而且状态为成功，直接返回成功
     * 2. 任务状态为排队、失败、取消或阻塞时，直接重新下载返回
     * 3. 通过协程+ 回调的方式，异步等待下载结果
     */
    suspend fun install(record: SoRecord): Result<Boolean> {
        Logger.get()
            .info(
                TAG,
                "Try install record name=${record.name} url=${record.url} md5=${record.md5}"
            )

        // The URL is also the unique work name used in downloadWithWorkManager, so this finds the
        // job queued for the same file.
        val workUniqueName = record.url
        val needForceDownload = try {
            // Only the first WorkInfo counts; SUCCEEDED returns success at once without checking
            // the file on disk.
            getDownloadWorkInfos(workUniqueName)?.firstOrNull()?.let { workInfo ->
                if (workInfo.state == WorkInfo.State.SUCCEEDED) {
                    return Result.success(true)  // 先判断我是不是已经在 WorkManager中有配置，动态库任务的记录
                } else {
                    Logger.get().info(TAG, "Task ${record.url} state ${workInfo.state}")
                    // RUNNING gives false, so the code waits on the job below; the listed states
                    // trigger a direct download instead.
                    workInfo.state == WorkInfo.State.ENQUEUED
                            || workInfo.state == WorkInfo.State.FAILED
                            || workInfo.state == WorkInfo.State.CANCELLED
                            || workInfo.state == WorkInfo.State.BLOCKED
                }
            } ?: let {
                // With no job recorded the code still goes on to observe, and the observer then
                // fails with "can't find workInfo".
                false
            }
        } catch (e: Exception) {
            Logger.get().error(TAG, "Get ${record.url} download info failed", e)
            // A failed lookup likewise falls through to observing rather than downloading.
            false
        }

        if (needForceDownload) {
            Logger.get().info(
                TAG,
                "Task ${record.url} invalid, retry download normally"
            )

            // downloadNormally is not suspending, so this download runs on the current coroutine's
            // thread.
            return downloadNormally(record)
        }

        // observeForever must be called on the main thread, hence the switch to Dispatchers.Main.
        return withContext(Dispatchers.Main) {
            suspendCancellableCoroutine { continuation ->
                val workInfoLiveData = workManager.getWorkInfosForUniqueWorkLiveData(workUniqueName)
                val observer = object : Observer<List<WorkInfo>> {
                    override fun onChanged(workInfos: List<WorkInfo>) {
                        workInfos.firstOrNull()?.let { workInfo ->
                            if (workInfo.state == WorkInfo.State.SUCCEEDED) {
                                continuation.resume(Result.success(true))
                            }
                            if (workInfo.state == WorkInfo.State.FAILED) {
                                // The job's output data may have no "err" entry, in which case the
                                // message shows null.
                                val err = workInfo.outputData.getString("err")
                                continuation.resumeWithException(RuntimeException("Download err $err"))
                            }
                            if (workInfo.state == WorkInfo.State.CANCELLED) {
                                continuation.resumeWithException(RuntimeException("Download err: work cancelled"))
                            }
                            // SUCCEEDED, FAILED and CANCELLED are finished states, so the observer
                            // is removed right after resuming; RUNNING or ENQUEUED updates leave
                            // the coroutine suspended.
                            if (workInfo.state.isFinished) {
                                workInfoLiveData.removeObserver(this)
                            }
                        } ?: let {
                            workInfoLiveData.removeObserver(this)
                            continuation.resumeWithException(RuntimeException("Download err: can't find workInfo"))
                        }
                    }
                }
                workInfoLiveData.observeForever(observer)
            }
        }
    }

    private fun downloadWithWorkManager(record: SoRecord) {
        // The worker gets the target directory, file name, URL and both hashes; retries back off
        // linearly from 10 s, and the job runs only on a connected network.
        val downloadRequest = OneTimeWorkRequestBuilder<DownloadWorker>()
            .setInputData(
                workDataOf(
                    "dir" to workaroundLibDir.absolutePath,
                    "filename" to record.libName,
                    "url" to record.url,
                    "md5" to record.md5,
                    "xxHash" to record.xxHash
                )
            )
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10000L, TimeUnit.MILLISECONDS)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()

        // KEEP leaves an unfinished job with the same URL untouched, so repeated scheduling never
        // duplicates a download.
        workManager.enqueueUniqueWork(record.url, ExistingWorkPolicy.KEEP, downloadRequest)
        Logger.get().info(TAG, "Enqueue download work ${record.url}")
    }

    /**
     * Adapts WorkManager's future to a suspend call: a completed future is read directly,
     * otherwise a listener resumes the coroutine on whatever thread completes it.
     */
    suspend fun getDownloadWorkInfos(uniqueWorkName: String): List<WorkInfo>? {
        val future = workManager.getWorkInfosForUniqueWork(uniqueWorkName)
        if (future.isDone) {
            try {
                return future.get()
            } catch (e: ExecutionException) {
                // Rethrows the real failure instead of its ExecutionException wrapper.
                throw e.cause ?: e
            }
        }
        return suspendCancellableCoroutine { continuation ->
            future.addListener(
                {
                    try {
                        continuation.resume(future.get())
                    } catch (throwable: Throwable) {
                        val cause = throwable.cause ?: throwable
                        // A cancelled future cancels the coroutine instead of resuming it with an
                        // error.
                        when (throwable) {
                            is CancellationException -> continuation.cancel(cause)
                            else -> continuation.resumeWithException(cause)
                        }
                    }
                },
                DirectExecutor.INSTANCE
            )
        }
    }

    /**
     * Writes into the private library directory under record.libName and returns FileDownloader's
     * Result unchanged.
     */
    fun downloadNormally(record: SoRecord): Result<Boolean> {
        //正常下载，这里默认从网络下载
        return FileDownloader.download(
            FileDownloader.TaskInfo(
                workaroundLibDir,
                record.libName,
                record.url,
                record.md5,
                record.xxHash
            )
        )
    }

    // 注意local 库，不存在，或者 存在但是不一致的时候，都会返回false
    fun checkIfRecordDownloaded(record: SoRecord): Boolean {
        val localLibFile = File(workaroundLibDir, record.libName)
        if (!localLibFile.exists()) {
            Logger.get().info(
                TAG,
                "${record.libName} not exist will be downloaded immediately..."
            )
            return false
        }


        val startTime = System.currentTimeMillis()
        // The whole file is hashed on every check, and the elapsed time is logged; only xxHash is
        // compared here, not md5.
        val localFileXxHash = getFileHashByXxHash(localLibFile.inputStream())
        val endTime = System.currentTimeMillis()
        Logger.get()
            .info(TAG, "check file ${record.libName} xxhash total cost ${endTime - startTime} ms")
        if (localFileXxHash != record.xxHash) {
            Logger.get().info(
                TAG,
                "Found invalid record ${record.name} (${record.xxHash}:$localFileXxHash)"
            )
            return false
        }
        Logger.get().info(TAG, "Found valide record ${record.name}")
        return true
    }

    internal fun deleteUselessSo(records: List<SoRecord>) : Boolean? {
        // Library names of the wanted records form the keep list.
        val regiestNames = records.mapNotNull { it.libName }   // 我想要安装的so 库

        // listFiles returns null when the directory cannot be listed, so !! makes that throw;
        // endsWith("so") checks only the last two characters, without a dot.
        workaroundLibDir.listFiles()!!
            .filter { file -> file.name.endsWith("so") }
            .map { file -> file.name }
            .filter { uselessName -> !regiestNames.contains(uselessName) }
            .forEach { uselessFileName ->
                val uselessFile = File(workaroundLibDir, uselessFileName)
                if (uselessFile.exists()) {
                    Logger.get().info(TAG, "Try to delete uselessFile ${uselessFile.absolutePath}")
                    uselessFile.delete()
                }

                // Also removes the file's .tmp.lck companion when present.
                val uselessTmpFile = File(workaroundLibDir, "${uselessFileName}.tmp.lck")
                if (uselessTmpFile.exists()) {
                    Logger.get()
                        .info(TAG, "Try to delete uselessFile ${uselessTmpFile.absolutePath}")
                    uselessTmpFile.delete()
                }
            }

        // Always returns true; a failed delete is not reported.
        return true
    }


    internal fun getWorkaroundLibFile(library: String): File {
        // System.mapLibraryName turns "foo" into "libfoo.so" on Android, so the value held in abi
        // is a file name.
        val abi = System.mapLibraryName(library)
        return File(workaroundLibDir, abi)
    }

    internal fun getWorkaroundLibPath(library: String): String? {
        return if (bestMatchAbi == null) {
            null
        } else {
            // Returns the library's entry path inside the APK, e.g. lib/arm64-v8a/libfoo.so.
            val abi = "lib/$bestMatchAbi/$library"
            abi
        }
    }


    /**
     * Lists the device's ABIs in preference order: SUPPORTED_ABIS on API 21+, otherwise CPU_ABI
     * plus CPU_ABI2 when set.
     */
    private fun supportedAbis(): Array<String> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_ABIS.isNotEmpty()) {
            Build.SUPPORTED_ABIS
        } else if (!TextUtils.isEmpty(Build.CPU_ABI2)) {
            arrayOf(Build.CPU_ABI, Build.CPU_ABI2)
        } else {
            arrayOf(Build.CPU_ABI)
        }
    }

    private fun sourceDirectories(context: Context): Array<String> {
        val applicationInfo = context.applicationInfo
        // Base APK first, then split APKs: two splits give an array of three paths.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && applicationInfo.splitSourceDirs != null && applicationInfo.splitSourceDirs.isNotEmpty()) {
            val sourceDirectories = Array(applicationInfo.splitSourceDirs.size + 1) { "" }
            sourceDirectories[0] = applicationInfo.sourceDir
            System.arraycopy(
                applicationInfo.splitSourceDirs,
                0,
                sourceDirectories,
                1,
                applicationInfo.splitSourceDirs.size
            )
            sourceDirectories
        } else {
            arrayOf(applicationInfo.sourceDir)
        }
    }

}
