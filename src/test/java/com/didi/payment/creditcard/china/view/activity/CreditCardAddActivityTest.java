/*
 * Walks card binding (China) from the SDK's creditCard entry into CreditCardAddActivity and on to
 * signing through SignApi. open() makes the SDK start the page from a host activity, then builds
 * the page from the captured intent, so it sees the extras the SDK set. The commit button is
 * expected to stay disabled until the card number passes the Luhn check. A commit is expected to
 * open WebProxyActivity for the 3-D Secure page. On its return the page polls the sign service,
 * showing a NormalDialog while still unsigned and finishing with RESULT_OK once SignApi reports
 * the card signed. setUp signs a user in to get the token SignApi keys on, and tearDown resets
 * SignApi and signs out.
 */
package com.didi.payment.creditcard.china.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.didi.pay.web.WebActivityIntent;
import com.didi.pay.web.WebProxyActivity;
import com.didi.payment.creditcard.R;
import com.didi.sdk.payment.DidiCreditCardData;
import com.didi.sdk.payment.DidiPayApiFactory;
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
import java.util.function.BooleanSupplier;

import localserver.ServerAnswers;
import localserver.SignApi;

/** Card binding (China) from the pay SDK's entry: the card is checked by the code's rules, then signed on the wallet server. */
@RunWith(RobolectricTestRunner.class)
public class CreditCardAddActivityTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /**
     * Token of the user signed in by setUp; SignApi.signResult later marks channel 150 signed for
     * it.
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
     * Polls up to 300 rounds of 10 ms, each also running main-looper tasks due within the next 500
     * ms, so short delayed posts run too. It returns quietly on timeout and leaves the caller's
     * assertions to fail.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * The SDK may start the page asynchronously, so the host's started intents are polled rather
     * than read once; the one-slot array lets the lambda keep the intent it found.
     */
    private static CreditCardAddActivity open(FragmentActivity host) throws InterruptedException {
        DidiCreditCardData.Param param = new DidiCreditCardData.Param();
        param.bindType = 1;
        DidiPayApiFactory.createDidiPay().creditCard(host, param, 5);
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(CreditCardAddActivity.class.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(CreditCardAddActivity.class, started[0]).setup().get();
    }

    /**
     * Expiry and CVV are the same in every call, so in these tests only the card number changes
     * whether commit enables.
     */
    private static void fill(CreditCardAddActivity page, String number) {
        ((EditText) page.findViewById(R.id.et_card)).setText(number);
        ((EditText) page.findViewById(R.id.et_date)).setText("12/39");
        ((EditText) page.findViewById(R.id.et_cvv)).setText("123");
    }

    @Test
    public void cardThatFailsLuhnCannotBeCommitted() throws Exception {
        CreditCardAddActivity page = open(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        Button commit = page.findViewById(R.id.btn_commit);
        assertEquals("确定", commit.getText().toString()); // in the app's language on any phone

        // Differs from the number below only in its check digit. Doubling every second digit from
        // the right and summing gives 31 here and 30 for the number ending in 1, and only a
        // multiple of 10 passes.
        fill(page, "4111111111111112");
        assertFalse(commit.isEnabled());

        fill(page, "4111111111111111");
        assertTrue(commit.isEnabled());
    }

    @Test
    public void pageOpenedWithoutItsCardParameterClosesItself() {
        // Built with an empty Intent, lacking what the SDK's entry puts in, the page is expected
        // to finish at once with RESULT_CANCELED.
        CreditCardAddActivity page = Robolectric.buildActivity(CreditCardAddActivity.class, new Intent()).setup().get();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    @Test
    public void cardIsBoundOnlyWhenTheSignServiceSaysSo() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CreditCardAddActivity page = open(host);
        // the form sits under a title bar of a bar's height, its commit button on screen
        int window = page.getWindow().getDecorView().getHeight();
        int[] commitAt = new int[2];
        page.findViewById(R.id.btn_commit).getLocationInWindow(commitAt);
        int bar = page.findViewById(R.id.title_bar).getHeight();
        // at least a touch target's height (48 dp), so its back icon and title show whole
        assertTrue(bar >= 48 * page.getResources().getDisplayMetrics().density && bar < window / 8);
        // The commit button's top must fall inside the window, so it shows without scrolling.
        assertTrue(commitAt[1] > 0 && commitAt[1] < window);
        fill(page, "4111111111111111");
        Button commit = page.findViewById(R.id.btn_commit);
        // the first commit waits for the server's encryption key
        waitFor(() -> {
            commit.performClick();
            return shadowOf(page).peekNextStartedActivity() != null;
        });

        Intent secure = shadowOf(page).getNextStartedActivity();
        assertEquals(WebProxyActivity.class.getName(), secure.getComponent().getClassName());
        // channel_id=150 is the channel SignApi.signResult marks signed later in this test.
        assertTrue(secure.getStringExtra(WebActivityIntent.EXTRA_URL).contains("/sign/page?channel_id=150"));

        // back from the 3-D Secure page: the sign service still answers unsigned
        shadowOf(page).receiveResult(secure, Activity.RESULT_OK, null);
        // A condition that never holds runs all 300 rounds (about 3 s plus queued tasks), giving
        // the page's polls time to end.
        waitFor(() -> false);
        assertFalse(page.isFinishing());
        // its last poll ends the wait with the bind-failed message
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("NormalDialog"));

        // Now SignApi answers signed for this token and channel, so the same return is expected to
        // end with the page finishing RESULT_OK.
        SignApi.signResult(token, 150, true);
        shadowOf(page).receiveResult(secure, Activity.RESULT_OK, null);
        waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
