/*
 * Logs lines through LogReporter2 against the local log collector, then reads back both what the
 * collector got and what is left in the log database. The reporter's thread and the app monitor
 * live in statics, so setUp clears them by reflection before each test. The first test covers
 * uploads that succeed and one that fails. The second stores a line as uploading, clears the
 * database's one-time reset flag as a new process would, and checks that the line is sent once the
 * reporter runs again.
 */
package com.didichuxing.dfbasesdk.logupload2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.didichuxing.dfbasesdk.AppContextHolder;
import com.didichuxing.dfbasesdk.logupload.LogRecord;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.LogApi;
import localserver.ServerAnswers;

@RunWith(RobolectricTestRunner.class)
public class LogReporter2Test {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /**
     * Idles the main looper and sleeps 10 ms between checks so that answers posted there get run,
     * and fails with "timed out" after 10 s.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The reporter's log thread, database and uploader and the app monitor are made once per
     * process: an earlier test's (another Robolectric application's) are dropped, as a new process
     * would. An upload's answer comes on the main looper, whose queue Robolectric empties between
     * tests: an upload still out when an earlier test ended leaves that uploader busy for good.
     */
    @Before
    public void setUp() throws Exception {
        startFresh();
    }

    public static void startFresh() throws Exception {
        // The old handler's looper is quit safely, so its thread ends after the queued work, and
        // the field is nulled so the next reporter makes a new one.
        Field handler = LogReporter2.class.getDeclaredField("sDbHandler");
        handler.setAccessible(true);
        android.os.Handler old = (android.os.Handler) handler.get(null);
        if (old != null) {
            old.getLooper().quitSafely();
            handler.set(null, null);
        }
        Field monitor = AppMonitor.class.getDeclaredField("inst");
        monitor.setAccessible(true);
        monitor.set(null, null);
    }

    @Test
    public void linesAreUploadedInBatchesAndKeptWhenTheUploadFails() throws Exception {
        String base = LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        LogDbHelper2 db = new LogDbHelper2(app);

        String url = base + LogApi.PREFIX + "?apiVersion=1.0.0&appKey=190001";
        LogReporter2 reporter = new LogReporter2(url);
        for (int i = 1; i <= 3; i++) {
            reporter.log(Collections.singletonMap("eventId", "e" + i));
        }
        // Each logged line reaches the collector as its own body, in logging order, as the JSON of
        // its map.
        waitUntil(() -> LogApi.received(LogApi.PREFIX).size() == 3);
        assertEquals("{\"eventId\":\"e1\"}", LogApi.received(LogApi.PREFIX).get(0));
        // Accepted uploads leave no record for the URL and none at all in the database.
        waitUntil(() -> db.fetchRecordsByUrl(url).isEmpty() && db.getFirstRecordUrl() == null);

        // There is no route at this path on the local server, so the upload fails; the line is
        // kept waiting with failCount 1.
        String unreachable = base + "/no-such-collector";
        new LogReporter2(unreachable).log(Collections.singletonMap("eventId", "lost"));
        waitUntil(() -> {
            List<LogRecord> kept = db.fetchRecordsByUrl(unreachable);
            return kept.size() == 1 && kept.get(0).failCount == 1;
        });
        assertEquals(LogRecord.UPLOAD_STATUS_WAIT, db.fetchRecordsByUrl(unreachable).get(0).status);
    }

    @Test
    public void linesLeftUploadingWhenTheAppStoppedAreUploadedAfterARestart() throws Exception {
        String base = LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        String path = LogApi.PREFIX + "/restart";
        String url = base + path + "?apiVersion=1.0.0&appKey=190001";
        LogDbHelper2 before = new LogDbHelper2(app);
        // The record is written straight to the database and marked uploading, then the helper is
        // closed, as an app stopped mid-upload would leave it.
        long id = before.insert(new LogDbHelper2.DbRecord(url, "{\"eventId\":\"left\"}", null));
        before.changeToUploadingStatus(Collections.singletonList((Object) id));
        before.close();
        // the app starts again
        Field reset = LogDbHelper2.class.getDeclaredField("sUploadingReset");
        reset.setAccessible(true);
        // With the static flag cleared, the next start of the database acts as the first in the
        // process.
        reset.set(null, false);

        new LogReporter2(url).log(Collections.singletonMap("eventId", "next"));
        // Logging a new line makes the reporter upload again, and the line left uploading is among
        // what reaches the restart path.
        waitUntil(() -> LogApi.received(path).contains("{\"eventId\":\"left\"}"));
    }
}
