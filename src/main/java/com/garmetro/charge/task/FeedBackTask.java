package com.garmetro.charge.task;

import com.didichuxing.apollo.sdk.Apollo;
import com.example.bug_report.BugFinder;
import com.weldavel.biz_core.utils.UIUtils;
import com.weldavel.launcher.executor.Schedulers;
import com.weldavel.launcher.task.LaunchTask;

/**
 * Turns on in-app bug reporting (the floating report button) when the Apollo toggle
 * "bug_report_switch" allows it. InitialLauncher also runs it again when Apollo's toggles load or
 * change; setting up twice does nothing more.
 */
public class FeedBackTask extends LaunchTask {

    private static volatile boolean sInitialized;

    @Override
    public Schedulers runOn() {
        return Schedulers.MAIN;
    }

    @Override
    public void call() {
        if (!Apollo.getToggle("bug_report_switch").allow()) {
            return;
        }
        synchronized (FeedBackTask.class) {
            if (sInitialized) {
                return;
            }
            sInitialized = true;
        }
        UIUtils.runInMainThread(() -> BugFinder.getInstance().init(UIUtils.getApp()));
    }
}
