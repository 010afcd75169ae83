/*
 * Checks that a DownloadRequest continues into an existing partial file. The file first holds the
 * first third of the length as zeros. After the download those zeros must remain and only the rest
 * must equal the served bytes, which shows the request fetched only the remainder. A second send
 * after deleting the file must then produce an exact copy, compared by MD5. The expected bytes are
 * read from the same data file the download URL names.
 */
package com.torlaren.downup.downloads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torlaren.downup.MD5Util;
import com.torlaren.downup.trans.TransRequest;

import localserver.LocalServer;
import localserver.ServerAnswers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DownloadRequestTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    @Test
    public void downloadGoesOnFromTheBytesAlreadyOnDisk() throws Exception {
        String base = LocalServer.start();
        byte[] served = Files.readAllBytes(Paths.get("stubs/localserver/data/upgrade-2.0.0.apk"));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "model.zip");
        // Integer division: for a 10-byte file kept is 3, so bytes 0 to 2 stay zero and bytes 3 to
        // 9 must come from the server.
        int kept = served.length / 3;
        // What an earlier, broken download left: here zeros, so the test sees that they stay.
        Files.write(file.toPath(), new byte[kept]);

        // One-element arrays let the anonymous listener write results back, since it can only
        // capture effectively final locals.
        final boolean[] result = new boolean[1];
        final long[] total = new long[1];
        DownloadRequest request = new DownloadRequest(RuntimeEnvironment.getApplication(), base + "/files/upgrade-2.0.0.apk");
        request.setDestination(file.getPath());
        request.setProgressListener(new TransRequest.ProgressListener() {
            @Override
            public void updateProgress(long bytesTransferred, long totalSize) {
                // Expected below to equal the whole file's length, not just the remaining part
                // that was fetched.
                total[0] = totalSize;
            }

            @Override
            public void updateResult(boolean success) {
                result[0] = success;
            }

            @Override
            public void notifyTooLarge(long totalSize, TransRequest.AllowLargeFileListener allowLargeFileListener) {
            }
        });
        request.send();
        // Waits up to 10 s for the request's worker thread; if it is still running, the checks
        // below see whatever has arrived by then.
        request.getExecuteThread().join(10000);

        assertTrue(result[0]);
        assertEquals(served.length, total[0]);
        byte[] got = Files.readAllBytes(file.toPath());
        assertEquals(served.length, got.length);
        assertArrayEquals(new byte[kept], Arrays.copyOf(got, kept));
        assertArrayEquals(Arrays.copyOfRange(served, kept, served.length), Arrays.copyOfRange(got, kept, got.length));

        // Started afresh, the file is the server's, byte for byte.
        assertTrue(file.delete());
        request.send();
        request.getExecuteThread().join(10000);
        assertEquals(MD5Util.encode(served), MD5Util.md5sum(file.getPath()));
    }
}
