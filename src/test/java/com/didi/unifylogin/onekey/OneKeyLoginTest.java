/*
 * Exercises carrier one-key login from LoginController.login through OneLoginActivity, with the
 * SIM state set by sim(). Operators 46000 and 46001 lead to OneKeyLoginFragment, while 31026 leads
 * to InputPhoneFragment. setUp starts the local server, grants the phone-state permissions,
 * initialises the controller and logs out, so each test starts signed out. Pages change
 * asynchronously, so each step waits through waitUntil, which idles the main looper between checks
 * and fails after ten seconds.
 */
package com.didi.unifylogin.onekey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.view.InputPhoneFragment;
import com.didi.unifylogin.view.OneKeyLoginFragment;
import com.didi.unifylogin.view.OneLoginActivity;
import com.garmetro.charge.login.LoginController;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.ServerAnswers;

/** Carrier one-key login: the recommendation opens the one-key page with this SIM's number. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private Application app;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        LoginController.getInstance().init(app);
        // Logging out right after init clears any session an earlier test left behind.
        LoginController.getInstance().logout(app);
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked first, so one that already holds returns at once without
        // idling.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling the main looper runs posted callbacks and view updates; the 10 ms sleep lets
            // other threads make progress before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private ShadowTelephonyManager sim(String operator, String number) {
        ShadowTelephonyManager sim = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // The SIM is marked ready before the operator and number are set; the returned shadow lets
        // a test change the number later.
        sim.setSimState(TelephonyManager.SIM_STATE_READY);
        sim.setSimOperator(operator);
        sim.setLine1Number(number);
        return sim;
    }

    private OneLoginActivity openLogin() {
        LoginController.getInstance().login(app, null);
        // login starts the activity through the application, so the intent is taken from the app's
        // shadow and the activity is built from it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(OneLoginActivity.class, intent).setup().get();
    }

    private static Fragment page(OneLoginActivity activity) {
        // The current page is the fragment that fills the login container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.login_unify_fragment_container);
    }

    @Test
    public void simNumberLogsInWithOneKey() throws Exception {
        sim("46000", "+8613900139000");
        OneLoginActivity activity = openLogin();
        waitUntil(() -> page(activity) instanceof OneKeyLoginFragment);
        // The shown number drops the +86 prefix and masks the middle four digits, so
        // +8613900139000 shows as 139****9000.
        assertEquals("139****9000", ((TextView) activity.findViewById(R.id.text_pre_phone)).getText().toString());

        ((CheckBox) activity.findViewById(R.id.cb_law)).setChecked(true);
        activity.findViewById(R.id.btn_next).performClick();
        waitUntil(activity::isFinishing);

        assertTrue(LoginController.getInstance().isLoginNow());
        // The stored phone is the bare eleven digits, without the +86 prefix the SIM reported.
        assertEquals("13900139000", LoginController.getInstance().getPhone());
        assertTrue(OneLoginFacade.getStore().isBizLogin(192));
    }

    @Test
    public void withoutACarrierSimTheLoginStartsOnThePhonePage() throws Exception {
        sim("31026", "13900139000");
        OneLoginActivity activity = openLogin();
        waitUntil(() -> page(activity) instanceof InputPhoneFragment);
    }

    @Test
    public void aLineTheCarrierCannotIdentifyShowsTheOneKeyError() throws Exception {
        // Operator 46001 still opens the one-key page; the shadow is kept so its number can be
        // changed afterwards.
        ShadowTelephonyManager sim = sim("46001", "13900139000");
        OneLoginActivity activity = openLogin();
        waitUntil(() -> page(activity) instanceof OneKeyLoginFragment);
        // The line number is cleared only after the one-key page is showing, so the press of next
        // below runs without a number; the outcome must be the token-error toast and no login.
        sim.setLine1Number("");
        ((CheckBox) activity.findViewById(R.id.cb_law)).setChecked(true);
        activity.findViewById(R.id.btn_next).performClick();
        waitUntil(() -> app.getString(R.string.login_unify_onekey_get_token_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!LoginController.getInstance().isLoginNow());
    }
}
