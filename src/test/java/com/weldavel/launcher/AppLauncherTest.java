/*
 * Checks that AppLauncher runs tasks after their dependencies, each on the scheduler it declares.
 * IoTask sleeps on IO, MainTask depends on it and asserts it runs on the main looper, and LastTask
 * depends on both. Each task appends to the shared ORDER list. The test pumps the main looper
 * until the last task finishes or 5 s pass, and the recorded order must be io, main, last.
 */
package com.weldavel.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weldavel.launcher.executor.Schedulers;
import com.weldavel.launcher.task.ILaunchTask;
import com.weldavel.launcher.task.LaunchTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppLauncherTest {

    /**
     * Thread-safe because tasks append from IO and main threads. It is static so the nested task
     * classes can reach it, and the test clears it first because it outlives a single test.
     */
    static final List<String> ORDER = new CopyOnWriteArrayList<>();

    static class IoTask extends LaunchTask {
        @Override
        public Schedulers runOn() {
            return Schedulers.IO;
        }

        @Override
        protected void call() {
            // The 50 ms delay makes the IO task finish late, so main or last would be recorded
            // first if they did not wait for it.
            sleep();
            ORDER.add("io");
        }
    }

    static class MainTask extends LaunchTask {
        @Override
        public Schedulers runOn() {
            return Schedulers.MAIN;
        }

        @Override
        public List<Class<? extends ILaunchTask>> dependsOn() {
            return Collections.singletonList(IoTask.class);
        }

        @Override
        protected void call() {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            ORDER.add("main");
        }
    }

    /**
     * No runOn override, so this task runs on LaunchTask's default scheduler.
     */
    static class LastTask extends LaunchTask {
        @Override
        public List<Class<? extends ILaunchTask>> dependsOn() {
            return Arrays.asList(IoTask.class, MainTask.class);
        }

        @Override
        protected void call() {
            ORDER.add("last");
        }
    }

    static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Test
    public void tasksRunAfterTheirDependenciesOnTheirExecutors() {
        ORDER.clear();
        LastTask last = new LastTask();
        // added in reverse order: the launcher, not the list, decides the order
        new AppLauncher.Builder().addTask(last).addTask(new MainTask()).addTask(new IoTask()).start();
        long deadline = System.currentTimeMillis() + 5000;
        // The main task only runs when the test idles the main looper, so this loop drives it. The
        // deadline keeps a stuck launch from hanging the test; the order check then fails instead.
        while (!last.isFinished() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        assertEquals(Arrays.asList("io", "main", "last"), ORDER);
    }
}
