/*
 * Follows a card sign from PaySignUtil.goSignVisa through the add-card activity it opens, up to
 * the code the callback receives. Robolectric starts no activity by itself, so each step is
 * replayed by hand. The started intent is taken from the shadow, the activity is built from it,
 * and results are fed back with receiveResult: first from the web page to the add-card page, then
 * from that page to the host. waitFor pumps the looper between steps. setUp signs a user in, and
 * tearDown resets SignApi and signs out.
 */
package com.didi.payment.creditcard.global.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.didi.pay.model.VisaSignParam;
import com.didi.pay.util.PaySignUtil;
import com.didi.pay.web.WebActivityIntent;
import com.didi.pay.web.WebProxyActivity;
import com.didi.payment.creditcard.R;
import com.garmetro.charge.login.AppSignIn;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import localserver.ServerAnswers;
import localserver.SignApi;

/**
 * A global card (cashier's Visa sign, terminal 7) is bound on the global add-card page: the number
 * is checked by the page's rules, the card is sent to the wallet server, and the sign ends only
 * when the sign service reports the card signed.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalCreditCardAddActivityTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /**
     * Sign-in token from setUp, passed to SignApi.signResult with channel 150.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        token = AppSignIn.signIn("13800138000");
    }

    @After
    public void tearDown() {
        SignApi.reset();
        AppSignIn.signOut();
    }

    /**
     * Up to 300 rounds. Each round is a 10 ms real sleep plus 500 ms of shadow time, so delayed
     * tasks posted by the page also run. It ends early when done is true and otherwise falls
     * through after about 3 s.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Sets all three fields; the date typed as 1239 is checked below as shown in the form 12/39.
     */
    private static void fill(Activity page, String number) {
        ((EditText) page.findViewById(R.id.et_card)).setText(number);
        ((EditText) page.findViewById(R.id.et_date)).setText("1239");
        ((EditText) page.findViewById(R.id.et_cvv)).setText("123");
    }

    @Test
    public void visaSignBindsTheCardOnlyWhenTheSignServiceSaysSo() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VisaSignParam visa = new VisaSignParam();
        visa.terminalId = 7;
        visa.channelId = 150;
        visa.bindType = 4;
        AtomicReference<Integer> result = new AtomicReference<>();
        // The callback keeps only the code.
        PaySignUtil.goSignVisa(host, visa, (code, message, data) -> result.set(code));
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it polls for, which the assertions
        // and the final receiveResult need.
        waitFor(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(GlobalCreditCardAddActivity.class.getName(), started[0].getComponent().getClassName());
        GlobalCreditCardAddActivity page = Robolectric.buildActivity(GlobalCreditCardAddActivity.class, started[0]).setup().get();
        Button commit = page.findViewById(R.id.btn_commit);

        // A number that fails Luhn keeps the commit button disabled, even with a valid date and
        // code.
        fill(page, "4111111111111112");
        assertFalse(commit.isEnabled());
        fill(page, "4111111111111111");
        assertEquals("12/39", ((EditText) page.findViewById(R.id.et_date)).getText().toString());
        assertTrue(commit.isEnabled());

        // the card goes to the wallet server once its encryption key is there
        waitFor(() -> {
            // Clicked again every round, because a click made before the page is ready starts
            // nothing. Polling stops once an activity is queued.
            commit.performClick();
            return shadowOf(page).peekNextStartedActivity() != null;
        });
        Intent secure = shadowOf(page).getNextStartedActivity();
        assertEquals(WebProxyActivity.class.getName(), secure.getComponent().getClassName());
        // The web page's URL carries channel 150 from the sign param.
        assertTrue(secure.getStringExtra(WebActivityIntent.EXTRA_URL).contains("/sign/page?channel_id=150"));

        // back from the card's page: the sign service still answers unsigned
        shadowOf(page).receiveResult(secure, Activity.RESULT_OK, new Intent());
        // waitFor(() -> false) always runs all 300 rounds, giving the page's status check its full
        // time before the test asserts that nothing changed.
        waitFor(() -> false);
        assertFalse(page.isFinishing());
        assertNull(result.get());

        // From here SignApi answers channel 150 as signed for this token, so the second return
        // from the web page ends the sign.
        SignApi.signResult(token, 150, true);
        shadowOf(page).receiveResult(secure, Activity.RESULT_OK, new Intent());
        waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The page's result intent is handed to the host by hand, as the platform would do when
        // the page finishes.
        shadowOf(host).receiveResult(started[0], Activity.RESULT_OK, shadowOf(page).getResultIntent());
        waitFor(() -> result.get() != null);
        // Code 0 reaches the callback only after the host has received the page's result.
        assertEquals(Integer.valueOf(0), result.get());
    }
}
