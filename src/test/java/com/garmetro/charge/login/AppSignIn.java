package com.garmetro.charge.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.view.OneLoginActivity;
import com.garmetro.charge.application.InitialLauncher;
import com.garmetro.charge.launch.PrivacyUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.LoginApi;

/**
 * Test steps of a user: the app's start (its set-up tasks, the pay set-up among them) and the
 * sign-in through the app's login pages with the phone and the code the sign-in service sent.
 */
public final class AppSignIn {

    private AppSignIn() {
    }

    /** The app's main-process start after consent, as a new process runs it. */
    public static void startApp() throws Exception {
        // Starts the app's start-up as if consent had been given, and returns the consent state to
        // -1 at the end so later tests start unanswered.
        LocalServer.start();
        PrivacyUtils.saveState(1);
        // The flag is reset to false before each start, so initMainProcess runs again in this
        // process as it would in a new one.
        Field initial = InitialLauncher.class.getDeclaredField("sIsInitial");
        initial.setAccessible(true);
        ((AtomicBoolean) initial.get(null)).set(false);
        InitialLauncher.initMainProcess();
        // The start-up posts work; 100 rounds of idle plus 5 ms (about 0.5 s) let it run. There is
        // no completion check.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        PrivacyUtils.saveState(-1);
    }

    /** Signs the phone's user in through the login pages; returns the user's ticket. */
    public static String signIn(String phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.start();
        LoginController.getInstance().init(app);
        LoginController.getInstance().login(app, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        OneLoginActivity activity = Robolectric.buildActivity(OneLoginActivity.class, intent).setup().get();
        waitUntil(() -> activity.findViewById(R.id.et_phone) != null);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        // Toasts are counted before the click, so a "code sent" toast from an earlier sign-in is
        // not taken for this one.
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.btn_next).performClick();
        // the code page's answer: the sign-in service has sent the code
        String sent = app.getString(R.string.login_unify_code_sent);
        waitUntil(() -> activity.findViewById(R.id.et_code) != null && LoginApi.lastCodeSentTo(phone) != null
                && ShadowToast.shownToastCount() > toasts && sent.equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.et_code)).setText(LoginApi.lastCodeSentTo(phone));
        activity.findViewById(R.id.btn_next).performClick();
        // The login page finishes itself once the sign-in is done.
        waitUntil(activity::isFinishing);
        return LoginController.getInstance().getTicket();
    }

    /** Signs the user out from the app. */
    public static void signOut() {
        LoginController.getInstance().logout(RuntimeEnvironment.getApplication());
    }

    /**
     * Waits up to 10 s of wall time, idling the main looper between checks, and throws
     * AssertionError on timeout.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
