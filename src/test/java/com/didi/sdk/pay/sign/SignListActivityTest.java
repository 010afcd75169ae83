/*
 * Drives the sign list page under Robolectric against the local sign server, signing in before
 * each test and clearing sign records and the sign-in after. Server answers arrive on other
 * threads, so the main looper is pumped by hand: waitForServer for a fixed time when nothing may
 * change, waitUntil until a condition holds.
 */
package com.didi.sdk.pay.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.payment.util.NetConstant;
import com.didi.sdk.pay.sign.view.SignCardView;
import com.didi.sdk.payment.R;
import com.garmetro.charge.login.AppSignIn;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.ServerAnswers;
import localserver.SignApi;

/** The deprecated sign list: a card per channel of the sign server; WeChat stays off until its sign is reported. */
@RunWith(RobolectricTestRunner.class)
public class SignListActivityTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private String token;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        NetConstant.initUrl(); // as the pay SDK's entry does before its pages ask the server
        // The token keys each SignApi call below, so signs are recorded for this signed-in user.
        token = AppSignIn.signIn("13800138000");
    }

    @After
    public void tearDown() {
        // Clears the sign records so a channel reported signed here is not signed in the next
        // test.
        SignApi.reset();
        AppSignIn.signOut();
    }

    /**
     * Fixed rounds of a 10 ms sleep plus a looper pass with no early exit, so 300 rounds sleep at
     * least 3 s; used before asserting that nothing changed.
     */
    private static void waitForServer(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Runs the main looper until the condition holds (the server answers on its own threads), at most 20 s. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Ends silently at the deadline; the assertion that follows is what fails if the condition
        // never held.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private static String status(SignListActivity page, int card) {
        // The children include the dividers, so WeChat is card 0 and the other cards sit at
        // indexes 2 and 4.
        LinearLayout cards = page.findViewById(R.id.container);
        return ((TextView) cards.getChildAt(card).findViewById(R.id.sign_card_status_info)).getText().toString();
    }

    @Test
    public void weChatStaysOffUntilItsSignIsReported() throws Exception {
        ActivityController<SignListActivity> controller = Robolectric.buildActivity(SignListActivity.class).setup();
        SignListActivity page = controller.get();
        LinearLayout cards = page.findViewById(R.id.container);
        // The cards are added only after the server's channel list comes back, so the count is
        // polled.
        waitUntil(() -> cards.getChildCount() == 5);
        assertEquals(5, cards.getChildCount()); // WeChat, Alipay, card, with a divider between each
        assertEquals("微信支付", ((TextView) cards.getChildAt(0).findViewById(R.id.sign_card_content)).getText().toString());
        assertEquals(page.getString(R.string.one_payment_pay_not_opened_text), status(page, 0));

        ((SignCardView) cards.getChildAt(0)).performClick();
        waitForServer(100);
        // Pause and resume brings the page back as if returning from elsewhere; with no sign on
        // the server, card 0 must stay off.
        controller.pause().resume();
        waitForServer(300);
        assertFalse(SignApi.isSigned(token, 133));
        assertEquals(page.getString(R.string.one_payment_pay_not_opened_text), status(page, 0));

        // Reports the sign on the server; the pause and resume after it brings the page to show
        // card 0 opened.
        SignApi.signResult(token, 133, true);
        controller.pause().resume();
        String opened = page.getString(R.string.one_payment_pay_opened_text);
        waitUntil(() -> opened.equals(status(page, 0)));
        assertEquals(page.getString(R.string.one_payment_pay_opened_text), status(page, 0));
    }
}
