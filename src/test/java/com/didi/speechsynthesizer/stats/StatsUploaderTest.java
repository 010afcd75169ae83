/*
 * Drives StatsUploader.uploadStats against the local server with two synthesis records in
 * StatsDatabase. It then checks that the upload time is saved and the records are deleted. A
 * second call soon after, with one new record, must leave that record in place, which the inline
 * comment puts down to a 30-minute window between uploads. The database is the shared instance
 * from getInstance, and it is opened before any insert.
 */
package com.didi.speechsynthesizer.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.didi.speechsynthesizer.net.SpeechHttpClient;
import com.didi.speechsynthesizer.publicutility.SharePreferencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;
import localserver.ServerAnswers;

@RunWith(RobolectricTestRunner.class)
public class StatsUploaderTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    @Test
    public void recordedSynthesesAreReportedOnceAndThenCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // SpeechHttpClient is pointed at the base address LocalServer.start returns before any
        // upload, so the uploader's request reaches the local server.
        SpeechHttpClient.setServerBase(LocalServer.start());
        StatsDatabase database = StatsDatabase.getInstance(app);
        database.open();
        long now = System.currentTimeMillis();
        // Records are stamped 5 s and 4 s before now, so both fall inside the range from 0 to the
        // current time that is queried after the upload.
        database.insertRecord(now - 5000, 0, "turn left");
        database.insertRecord(now - 4000, 2, "station ahead");

        StatsUploader.uploadStats(app);

        // The saved upload time must be at or after the moment the test began, so it was written
        // by this upload.
        assertTrue(SharePreferencesUtils.getLastUploadStatTime(app) >= now);
        Cursor left = database.queryRecords(0, System.currentTimeMillis());
        assertEquals(0, left.getCount());
        left.close();

        // within the 30-minute window nothing is requested again
        database.insertRecord(System.currentTimeMillis(), 0, "arrived");
        StatsUploader.uploadStats(app);
        // The upper bound is one millisecond past now, so the record inserted in this same
        // millisecond is counted whichever way the bound is compared.
        Cursor kept = database.queryRecords(0, System.currentTimeMillis() + 1);
        assertEquals(1, kept.getCount());
        kept.close();
    }
}
