package com.didi.tools.ultron.loader.download

import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.Callable

/**
 * Runs an action on a file while holding a lock file beside it ("<file>.lock"), so two workers
 * never write the same download. Waits up to [timeoutMs], retrying every [intervalMs].
 */
internal class ExclusiveFileAccessManager(private val timeoutMs: Long, private val intervalMs: Long) {

    fun <T> access(file: File, action: Callable<T>): T {
        file.parentFile?.mkdirs()
        val lockFile = File(file.absolutePath + ".lock")
        // The lock file is not deleted afterwards, so every worker locks the same file.
        RandomAccessFile(lockFile, "rw").use { raf ->
            val deadline = System.currentTimeMillis() + timeoutMs
            while (true) {
                val lock = try {
                    raf.channel.tryLock()
                } catch (e: java.nio.channels.OverlappingFileLockException) {
                    null
                }
                if (lock != null) {
                    try {
                        return action.call()
                    } finally {
                        // Released before the RandomAccessFile closes, even when the action
                        // throws.
                        lock.release()
                    }
                }
                // Checked after a failed try, so a timeout of 0 still makes one attempt.
                if (System.currentTimeMillis() >= deadline) {
                    throw RuntimeException("Timeout waiting for exclusive access to $file")
                }
                Thread.sleep(intervalMs)
            }
        }
    }
}
