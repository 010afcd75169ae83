package com.garmetro.charge.task;

import android.app.Activity;
import android.app.Application;

import com.didichuxing.apollo.sdk.Apollo;
import com.example.bug_report.BugFinder;
import com.garmetro.charge.application.ChargeApplication;
import com.garmetro.charge.login.LoginController;
import com.weldavel.biz_core.utils.UIUtils;
import com.weldavel.launcher.executor.Schedulers;
import com.weldavel.launcher.task.LaunchTask;

/**
 * Turns on in-app bug reporting when the Apollo toggle "bug_report_switch" allows it: BugFinder
 * follows the app's activities, reports carry the signed-in user's ticket, and the floating report
 * button shows when the server's tool check says so. InitialLauncher also runs it again when
 * Apollo's toggles load or change; setting up the same app twice does nothing more.
 */
public class FeedBackTask extends LaunchTask {

    /**
     * Holds the application already set up rather than a flag, so only a different Application
     * instance sets up again.
     */
    private static volatile Application sInitialized;

    @Override
    public Schedulers runOn() {
        return Schedulers.MAIN;
    }

    @Override
    public void call() {
        // Checked on every run: while the toggle is off nothing is recorded, so a later run after
        // it turns on still sets up.
        if (!Apollo.getToggle("bug_report_switch").allow()) {
            return;
        }
        Application app = UIUtils.getApp();
        // Check and mark under one lock, so the start run and a toggle run cannot both set up.
        synchronized (FeedBackTask.class) {
            if (sInitialized == app) {
                return;
            }
            // Marked before the posted setup runs, so a second call returns even if the first
            // setup is still queued.
            sInitialized = app;
        }
        // The setup itself always runs on the main thread, whichever thread called.
        UIUtils.runInMainThread(() -> {
            BugFinder.getInstance().init(app);
            // The ticket as it stands at setup. A later sign-in does not update it here.
            BugFinder.getInstance().setTicket(LoginController.getInstance().getTicket());
            // the float's view takes this context, and a tap opens the editor from it: an activity
            Activity top = ChargeApplication.getTopActivity();
            BugFinder.getInstance().checkShowBugIcon(top == null ? app : top);
        });
    }
}
