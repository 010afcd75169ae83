/*
 * Checks that FileDownloader.download fetches a file from the local server into an app directory
 * and keeps it only when its xxHash matches. The expected hash is computed from the same source
 * file the server path serves. A second download of that file under another name, with hash "0",
 * must fail and leave no file behind.
 */
package com.didi.tools.ultron.loader.download

import com.didi.tools.ultron.loader.util.getFileHashByXxHash
import localserver.LocalServer
import localserver.ServerAnswers
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** A library file is fetched from the server and kept only when its xxHash matches. */
@RunWith(RobolectricTestRunner::class)
class FileDownloaderTest {
    @get:Rule
    val serverAnswers = ServerAnswers()

    @Test
    fun downloadKeepsTheFileOnlyWhenItsHashMatches() {
        val source = File("stubs/localserver/data/cities.json")
        // The hash is computed from the file on disk, so a matching download proves byte-for-byte
        // equality, and the readBytes check confirms it.
        val hash = getFileHashByXxHash(source.inputStream())
        val dir = RuntimeEnvironment.getApplication().getDir("libs", 0)
        val url = LocalServer.start() + "/files/cities.json"

        // The task names the target directory, the file name to write, the URL and the expected
        // hash as its last argument.
        val ok = FileDownloader.download(FileDownloader.TaskInfo(dir, "libcities.so", url, "", hash))
        assertTrue(ok.isSuccess)
        assertArrayEquals(source.readBytes(), File(dir, "libcities.so").readBytes())

        val bad = FileDownloader.download(FileDownloader.TaskInfo(dir, "libother.so", url, "", "0"))
        assertTrue(bad.isFailure)
        // A failed hash check leaves nothing under the target name.
        assertFalse(File(dir, "libother.so").exists())
    }
}
