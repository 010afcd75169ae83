/*
 * Exercises the engine that DownloadFactory creates, against a file served by the local server.
 * The tests cover a fresh download, a repeat served from the finished file while the URL points at
 * a closed address, and a repeat after the kept file was overwritten. Setup registers StatFs
 * figures for the data and files directories and initialises FileProvider storage. download builds
 * a request with the URL, MD5 and a Result listener, polls until a callback ends it, then releases
 * the engine.
 */
package com.didichuxing.download.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.didichuxing.download.engine.load.DownloadFileListener;
import com.didichuxing.download.engine.load.DownloadRequest;
import com.didichuxing.download.engine.load.FileProvider;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import localserver.LocalServer;
import localserver.ServerAnswers;

@RunWith(RobolectricTestRunner.class)
public class DownloadFactoryTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /**
     * The MD5 expected for the served file. A finished file's name starts with it.
     */
    private static final String MD5 = "dafc1593ea3e93c9148cdd2ecf994e39";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each path reports 200000 blocks, of which 100000 are free and 100000 available, so
        // free-space checks see room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 200000, 100000, 100000);
        ShadowStatFs.registerStats(app.getFilesDir(), 200000, 100000, 100000);
        FileProvider.getInstance().intDownloadFileStorage(app);
    }

    /**
     * done is set by completion, failure or cancel. failType stays 0 unless onFail runs, and
     * progress is ignored.
     */
    static final class Result implements DownloadFileListener {
        File file;
        int failType;
        boolean done;

        @Override public void onProgress(int progress) { }
        @Override public void onComplete(File f) { file = f; done = true; }
        @Override public void onFail(Throwable throwable, int type) { failType = type; done = true; }
        @Override public void onCancel() { done = true; }
    }

    /**
     * Calls LocalServer.start() and appends the served file's path to the base address it returns.
     */
    private Result download(String md5) throws Exception {
        return download(md5, LocalServer.start() + "/files/speech-v3.dat");
    }

    private Result download(String md5, String url) throws Exception {
        Result result = new Result();
        DownloadEngine engine = new DownloadFactory(app).create();
        engine.downloadFile(new DownloadRequest.Builder()
                .url(url).md5(md5).listener(result).builder());
        // Polls for up to 20 s, idling the main looper. The engine is released even on timeout,
        // when done is still false.
        long end = System.currentTimeMillis() + 20000;
        while (!result.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        engine.release();
        return result;
    }

    @Test
    public void downloadsInPartsAndKeepsTheFileUnderItsMd5() throws Exception {
        Result result = download(MD5);

        assertNotNull(result.file);
        // The expected bytes are read from the data file relative to the working directory.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/localserver/data/speech-v3.dat")),
                Files.readAllBytes(result.file.toPath()));
        assertTrue(result.file.getName().startsWith(MD5));
    }

    @Test
    public void finishedDownloadIsServedFromTheFileWithoutTheNetwork() throws Exception {
        File first = download(MD5).file;

        // Nothing answers at the closed address, so a result here can only come from the file
        // already kept.
        Result again = download(MD5, LocalServer.closedAddress() + "/files/speech-v3.dat");

        assertEquals(first, again.file);
        // 0 means onFail was not called with a nonzero type.
        assertEquals(0, again.failType);
    }

    @Test
    public void aFinishedFileThatNoLongerMatchesItsMd5IsDownloadedAgain() throws Exception {
        File first = download(MD5).file;
        // Three bytes replace the content, so it no longer matches the MD5.
        Files.write(first.toPath(), new byte[]{1, 2, 3});

        Result again = download(MD5);

        assertNotNull(again.file);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/localserver/data/speech-v3.dat")),
                Files.readAllBytes(again.file.toPath()));
    }
}
