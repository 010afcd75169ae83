/*
 * Queues download tasks and drains them only after the system reports a connected but unvalidated
 * network and this object's own HEAD probe succeeds. A single endless loop then downloads each
 * queued task on the IO dispatcher. Network callbacks reach onStateChanged only after init
 * registers with NetworkStateTracker, so init must run first. Failed downloads collect in
 * failedTasks and are retried when a later connected state arrives and a probe passes.
 */
package com.didi.tools.ultron.loader.download

import android.content.Context
import android.os.Build
import androidx.work.WorkManager
import com.didi.tools.ultron.loader.download.FileDownloader.TaskInfo
import com.didi.tools.ultron.loader.download.NetworkStateTracker.NetworkState
import com.tools.ultron.soloader_library.Logger
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel

object WorkManagerWorkaround : NetworkStateTracker.StateListener<NetworkState> {

    private lateinit var workManager: WorkManager
    /**
     * A capacity of Int.MAX_VALUE is the unlimited buffer, so send never suspends, and tasks wait
     * here until startWorkaroundDownload begins receiving.
     */
    private val pendingTaskQueue = Channel<TaskInfo>(Int.MAX_VALUE)
    private val failedTasks = Collections.synchronizedList<TaskInfo>(mutableListOf())
    private val TAG = Logger.tagWithPrefix("WorkManagerWorkaround")
    /**
     * Once set, it keeps a later probed state from starting a second draining loop.
     */
    private var useWorkaround = false
    private lateinit var networkCheckUrl : String

    internal fun init(context: Context, workManager: WorkManager, networkCheckUrl: String) {
        this.workManager = workManager
        this.networkCheckUrl = networkCheckUrl
        // If registration throws, the error is dropped and no state changes arrive, so queued
        // tasks are never drained.
        try {
            NetworkStateTracker(context)
                .addListener(this)
        } catch (ignore: Exception) {
        }
    }

    override fun onStateChanged(state: NetworkState?) {
        if (state == null) return
        GlobalScope.launch {
            // Below API 23 the validated flag is not consulted and the workaround never starts.
            if (state.isConnected &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !state.isValidated
            ) {
                val networkValidated = recheckNetworkValidated()
                if (networkValidated) {
                    if (useWorkaround) {
                        // workaround download already started
                    } else {
                        useWorkaround = true
                        startWorkaroundDownload()
                    }
                }
            }
            // Runs whether or not the branch above ran, so one state change can probe twice.
            if (state.isConnected) {
                // retry failed task
                if (failedTasks.isEmpty()) return@launch

                val validated = recheckNetworkValidated()
                if (validated) retryFailedTasks()
            }
        }
    }

    internal fun downloadIfNeed(tasks: List<TaskInfo>): Job {
        return GlobalScope.launch {
            tasks.forEach { pendingTaskQueue.send(it) }
        }
    }

    fun retryFailedTasks(): Job {
        return GlobalScope.launch {
            Logger.get().info(TAG, "Retry failed tasks")
            // The list is copied and then cleared, so tasks that fail again are re-added for the
            // next retry instead of into the list being iterated.
            val taskInfos = ArrayList(failedTasks)
            failedTasks.clear()
            taskInfos.forEach {
                 withContext(Dispatchers.IO) {
                     val result = FileDownloader.download(it)
                     if (result.isFailure) {
                         failedTasks.add(it)
                     }
                }
            }
        }
    }

    fun startWorkaroundDownload(): Job {
        return GlobalScope.launch {
            Logger.get().info(TAG, "Start workaround download")
            // Never exits: each receive suspends until downloadIfNeed sends, and tasks download
            // one at a time.
            while (true) {
                val info = pendingTaskQueue.receive()
                withContext(Dispatchers.IO) {
                    val result = FileDownloader.download(info)
                    if (result.isFailure) {
                        failedTasks.add(info)
                    }
                }
            }
        }
    }

    suspend fun recheckNetworkValidated(): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                (URL(networkCheckUrl).openConnection() as HttpURLConnection).run {
                    connectTimeout = 15000
                    readTimeout = 15000
                    requestMethod = "HEAD"
                    // Success means only that connect returned without throwing; the response code
                    // is not read.
                    connect()
                }
                Logger.get().info(TAG, "Recheck network state validated=true")
                true
            } catch (e: Exception) {
                Logger.get().info(TAG, "Recheck network state validated=false")
                false
            }
        }
    }

}
