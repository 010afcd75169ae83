/*
 * Opens the credit pay sign through DidiSignFactory, builds CreditPayActivity from the intent it
 * starts, and taps the commit button twice: once while the server answers channel 161 as unsigned,
 * and once around SignApi.signResult setting it signed. Only after the second tap does the button
 * turn off with the signed text and the page set RESULT_OK. The callback gets code 0 once that
 * result is passed to the host by hand. waitFor pumps the looper with 500 ms of shadow time per
 * round, for up to 200 rounds.
 */
package com.didi.payment.paymethod.creditpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.open.DidiSignFactory;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.server.bean.SignInfo;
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

/** Signing in-house credit pay (channel 161) opens its page, which is on only once the sign service says so. */
@RunWith(RobolectricTestRunner.class)
public class CreditPayActivityTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /**
     * Sign-in token from setUp, passed to SignApi.signResult with channel 161.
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

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void creditPayIsOnOnlyWhenTheSignServiceSaysSo() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SignParam param = new SignParam();
        param.channelId = 161;
        param.bindType = 1;
        param.creditPayParam = new SignInfo();
        param.creditPayParam.channelId = 161;
        // buttonMsg becomes the commit button's text, which is checked once the page is built.
        param.creditPayParam.buttonMsg = "Open credit pay";
        AtomicReference<Integer> result = new AtomicReference<>();
        // Only onResult's code is kept; onPullStart does nothing.
        DidiSignFactory.createSignApi().sign(host, param, new SignCallback() {
            @Override
            public void onPullStart() {
            }

            @Override
            public void onResult(int code, String msg, String resultInfo) {
                result.set(code);
            }
        });
        Intent[] started = new Intent[1];
        // The one-element array lets the polling lambda keep the started intent for building the
        // page and for the final receiveResult.
        waitFor(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(CreditPayActivity.class.getName(), started[0].getComponent().getClassName());
        CreditPayActivity page = Robolectric.buildActivity(CreditPayActivity.class, started[0]).setup().get();
        TextView open = page.findViewById(R.id.commit_btn);
        assertEquals("Open credit pay", open.getText().toString());

        // the sign page is shown; the sign service answers unsigned: the page stays off
        open.performClick();
        // Always runs the full 200 rounds, so the page's status check completes before the
        // assertions.
        waitFor(() -> false);
        // The sign page started by the first tap carries channel 161 in its url extra.
        assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra("url").contains("channel_id=161"));
        // Still enabled, because the unsigned answer leaves the button usable for another try.
        assertTrue(open.isEnabled());

        open.performClick();
        // SignApi's record changes only after the second tap has started its page.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        SignApi.signResult(token, 161, true);
        // The button turns disabled once the signed state has been read.
        waitFor(() -> !open.isEnabled());
        assertEquals(page.getString(R.string.paymethod_didi_credit_pay_btn_signed), open.getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // RESULT_OK on the page alone does not reach the callback; it waits for the host.
        assertNull(result.get());
        // A null data intent is enough for the callback to get code 0.
        shadowOf(host).receiveResult(started[0], Activity.RESULT_OK, null);
        waitFor(() -> result.get() != null);
        assertEquals(Integer.valueOf(0), result.get());
    }
}
