/*
 * Robolectric tests that download a file from a local server through SpeechDownload, which binds
 * to SpeechDownLoadService. Before each test the bind is made to succeed by creating the service
 * and registering its binder with the shadow application. download() starts the request, idles the
 * main looper, then waits up to 20 s on a latch that the Result callback releases on success or
 * failure. The tests compare the saved bytes with the served file, check that an MD5 mismatch
 * deletes the target, and read the version of an empty speech database.
 */
package com.weltetor.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.weltetor.speech.db.SpeechDBUtils;
import com.weltetor.speech.download.CallBack;
import com.weltetor.speech.download.DownloadError;
import com.weltetor.speech.service.SpeechDownLoadService;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;
import localserver.ServerAnswers;

@RunWith(RobolectricTestRunner.class)
public class SpeechDownloadTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /**
     * Expected digest of the served file; the success test passes it and also compares the bytes
     * directly.
     */
    private static final String MD5 = "dafc1593ea3e93c9148cdd2ecf994e39";

    private Application app;

    @Before
    public void bindService() {
        app = RuntimeEnvironment.getApplication();
        // what the system does on bindService: create the service and hand its binder over
        SpeechDownLoadService service = Robolectric.buildService(SpeechDownLoadService.class).create().get();
        // Only a bind to this exact component gets the binder, so SpeechDownload must bind to
        // SpeechDownLoadService by its class.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SpeechDownLoadService.class), service.onBind(new Intent()));
    }

    /**
     * One-shot callback: the latch starts at 1, so whichever of success or failure comes first
     * releases the waiting test; values written before countDown are visible after await returns.
     */
    static final class Result implements CallBack {
        final CountDownLatch done = new CountDownLatch(1);
        String path;
        DownloadError error;

        @Override
        public void onSuccess(String path, String md5) {
            this.path = path;
            done.countDown();
        }

        @Override
        public void onFailure(Exception e, DownloadError errorType) {
            error = errorType;
            done.countDown();
        }

        @Override
        public void onProgress(long total, long curr) {
        }
    }

    private Result download(String md5, File target) throws Exception {
        Result result = new Result();
        new SpeechDownload(app).download(LocalServer.start() + "/files/speech-v3.dat", md5,
                target.getAbsolutePath(), "2121", result);
        // Robolectric delivers the service connection through the main looper, so without this
        // idle the bound service would not be reached.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // await returns false on timeout, failing the test instead of hanging.
        assertTrue(result.done.await(20, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void downloadsInThreePartsAndChecksMd5() throws Exception {
        File target = new File(app.getFilesDir(), "speech-v3.dat");

        Result result = download(MD5, target);

        // The error type is the failure message, showing why no path came back.
        assertEquals(String.valueOf(result.error), target.getAbsolutePath(), result.path);
        assertTrue(java.util.Arrays.equals(
                Files.readAllBytes(Paths.get("stubs/localserver/data/speech-v3.dat")),
                Files.readAllBytes(target.toPath())));
    }

    @Test
    public void wrongMd5DropsTheFile() throws Exception {
        File target = new File(app.getFilesDir(), "speech-bad.dat");

        // A digest that differs from the served file's, so the check after download must fail.
        Result result = download("00000000000000000000000000000000", target);

        assertEquals(DownloadError.MD5_ERROR, result.error);
        // On MD5_ERROR the partly or fully written target must be removed.
        assertFalse(target.exists());
    }

    @Test
    public void versionOfAnEmptyDatabaseIsMinusOne() {
        // A database with no stored version reports -1.
        assertEquals(-1, SpeechDBUtils.getInstance().getVersion(app));
    }
}
