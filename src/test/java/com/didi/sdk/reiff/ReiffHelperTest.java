package com.didi.sdk.reiff;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import localserver.CrashApi;
import localserver.LocalServer;
import localserver.ServerAnswers;

/** A start after four crashing ones reports them, uploads the crash and opens the recovery screen. */
@RunWith(RobolectricTestRunner.class)
public class ReiffHelperTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    @Test
    public void aCrashLoopOpensTheRecoveryScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Crash reports and the crash upload go to the local server.
        LocalServer.start();
        // this process is the app's main process, in the foreground
        ActivityManager.RunningAppProcessInfo info =
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
        // four starts in a row died early, the last one leaving its crash record
        ReiffHelper.getSp(app).edit().putInt("last_count", 4).putLong("boot_time", -60_000L).commit();
        File record = CrashGather.getCrashInfoFile(app);
        // The record's directory may not exist in a fresh sandbox, so it is created before the
        // write.
        record.getParentFile().mkdirs();
        byte[] crash = "java.lang.IllegalStateException: broken start\n\tat com.garmetro.charge.Main.run(Main.java:1)\n"
                .getBytes(StandardCharsets.UTF_8);
        Files.write(record.toPath(), crash);

        // the start's call, as ChargeApplication makes it; the guard keeps its thread while the
        // recovery screen runs
        Thread start = new Thread(() -> ReiffHelper.init(app, app.getPackageName(), null, true, true));
        // A daemon thread, so a guard still blocking in init cannot keep the JVM alive after the
        // test.
        start.setDaemon(true);
        start.start();
        Intent recovery = null;
        // init runs on its own thread, so the test polls for up to 5 s (500 × 10 ms) for the
        // recovery screen to start.
        for (int i = 0; i < 500 && recovery == null; i++) {
            Thread.sleep(10);
            recovery = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(recovery);
        assertEquals(RecoveryActivity.class.getName(), recovery.getComponent().getClassName());
        assertTrue(ReiffHelper.IS_REPEAT_CRASH(app));
        // The crash loop yields one report and one upload, and the upload holds the record byte
        // for byte.
        assertEquals(1, CrashApi.reports().size());
        assertArrayEquals(crash, CrashApi.uploads().get(0));
    }
}
