/*
 * Drives the WeChat sign page for the channel passed as the "channel" extra, against the local
 * sign server, and checks that its switch shows only what the server reports for that channel.
 * Each test signs in first and clears sign records and the sign-in afterwards. waitForServer pumps
 * the main looper for a fixed time, while waitUntil pumps until a condition holds.
 */
package com.didi.sdk.pay.sign;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.didi.sdk.payment.util.NetConstant;
import com.didi.sdk.payment.R;
import com.didi.sdk.view.SwitchBar;
import com.garmetro.charge.login.AppSignIn;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.ServerAnswers;
import localserver.SignApi;

/** The old WeChat sign page: the switch follows the sign server, and an unconfirmed sign leaves it off. */
@RunWith(RobolectricTestRunner.class)
public class SignWechatActivityTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private String token;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        NetConstant.initUrl(); // as the pay SDK's entry does before its pages ask the server
        token = AppSignIn.signIn("13800138000");
    }

    @After
    public void tearDown() {
        SignApi.reset();
        AppSignIn.signOut();
    }

    /**
     * Fixed rounds of a 10 ms sleep plus a looper pass, with no early exit; used before asserting
     * that the switch stayed off.
     */
    private static void waitForServer(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Runs the main looper until the condition holds (the server answers on its own threads), at most 20 s. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void signingWithTheServerUnsignedLeavesTheSwitchOff() throws Exception {
        // Signing a different channel id must not turn on the page opened for channel 133.
        SignApi.signResult(token, 134, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignWechatActivity.class)
                .putExtra("channel", 133);
        ActivityController<SignWechatActivity> controller = Robolectric.buildActivity(SignWechatActivity.class, intent).setup();
        SignWechatActivity page = controller.get();
        waitForServer(300);
        SwitchBar bar = page.findViewById(R.id.btnPayNoPwd);
        assertFalse(bar.isChecked());

        bar.performClick();
        // The tap gets no confirmed sign, so the test waits for the switch to read off before
        // going on.
        waitUntil(() -> !bar.isChecked());
        // Pause and resume brings the page back; the server still has no sign for 133, so the
        // switch must stay off.
        controller.pause().resume();
        waitForServer(300);

        assertFalse(SignApi.isSigned(token, 133));
        assertFalse(bar.isChecked());
    }

    @Test
    public void aSignedChannelShowsTheSwitchOn() throws Exception {
        // With channel 133 signed before the page opens, the switch turns on once the page's query
        // to the server returns.
        SignApi.signResult(token, 133, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignWechatActivity.class)
                .putExtra("channel", 133);
        SignWechatActivity page = Robolectric.buildActivity(SignWechatActivity.class, intent).setup().get();
        SwitchBar bar = page.findViewById(R.id.btnPayNoPwd);
        waitUntil(bar::isChecked);
        assertTrue(bar.isChecked());
    }
}
