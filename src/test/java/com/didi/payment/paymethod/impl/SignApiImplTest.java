/*
 * Calls the sign API's sign, querySignStatus and cancelSign for single channels and reads the code
 * and message each one reports. Every callback writes a code-and-message pair into the shared
 * result field, and await pumps the main looper until that field is set. A test that makes two
 * calls must clear result between them, as the cancel test does. setUp resets SignApi, signs in
 * and builds a fresh activity. SignApi.signResult sets a channel's server state before a call, and
 * isSigned reads it afterwards.
 */
package com.didi.payment.paymethod.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.paymethod.open.DidiSignFactory;
import com.didi.payment.paymethod.open.ISignApi;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.CancelSignParam;
import com.didi.payment.paymethod.open.param.QuerySignStatusParam;
import com.didi.payment.paymethod.open.param.SignParam;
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

import localserver.ServerAnswers;
import localserver.SignApi;

/** Password-free pay signing through the sign API, against the sign server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignApiImplTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /**
     * Sign-in token from setUp; every SignApi call in the tests is keyed by it.
     */
    private String token;

    private FragmentActivity activity;
    /**
     * One API instance per test, created with the test object.
     */
    private final ISignApi signApi = DidiSignFactory.createSignApi();
    /**
     * Holds the pair {code, msg}; stays null until a callback fires.
     */
    private final AtomicReference<Object[]> result = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        // Reset before the sign-in as well as in tearDown, so nothing left from any earlier run is
        // seen.
        SignApi.reset();
        token = AppSignIn.signIn("13800138000");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        SignApi.reset();
        AppSignIn.signOut();
    }

    /** Runs the main looper (timers included) until the sign flow has answered. */
    private Object[] await() throws InterruptedException {
        // Up to 200 rounds of a 10 ms real sleep plus 500 ms of shadow time. Repeated timers
        // therefore advance, so a status poll that retries several times can run to its end in
        // about 2 s of real time.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        // Fails with this message when no callback arrived within the rounds.
        assertNotNull("the sign flow answered", result.get());
        return result.get();
    }

    @Test
    public void weChatPasswordFreeStaysOffWithoutWeChat() throws Exception {
        SignParam param = new SignParam();
        // No package is installed in this test; sign answers -6, and channel 133 stays unsigned at
        // the server.
        param.channelId = 133;
        param.bindType = 1;
        signApi.sign(activity, param, new SignCallback() {
            @Override
            public void onPullStart() {
            }

            @Override
            public void onResult(int code, String msg, String resultInfo) {
                result.set(new Object[]{code, msg});
            }
        });
        Object[] answer = await();
        assertEquals(-6, answer[0]);
        assertEquals("未安装微信", answer[1]);
        assertFalse(SignApi.isSigned(token, 133));
    }

    @Test
    public void unsignedChannelPollsToFailure() throws Exception {
        QuerySignStatusParam param = new QuerySignStatusParam();
        param.channelId = 134;
        // Channel 134 was never set signed, so the status query ends with -3.
        signApi.querySignStatus(activity, param, (code, msg, info) -> result.set(new Object[]{code, msg}));
        Object[] answer = await();
        assertEquals(-3, answer[0]);
        assertEquals("免密支付开通失败", answer[1]);
    }

    @Test
    public void channelSignedAtTheServerIsOn() throws Exception {
        // Set signed at the server first, so the query answers 0.
        SignApi.signResult(token, 134, true);
        QuerySignStatusParam param = new QuerySignStatusParam();
        param.channelId = 134;
        signApi.querySignStatus(activity, param, (code, msg, info) -> result.set(new Object[]{code, msg}));
        Object[] answer = await();
        assertEquals(0, answer[0]);
        assertEquals("已开通免密支付", answer[1]);
    }

    @Test
    public void cancelTurnsASignedChannelOffAndRefusesAnUnsignedOne() throws Exception {
        CancelSignParam param = new CancelSignParam();
        param.channelId = 134;
        signApi.cancelSign(activity, param, (code, msg, info) -> result.set(new Object[]{code, msg}));
        // Cancelling a channel that is not signed gives -2.
        assertEquals(-2, await()[0]);

        SignApi.signResult(token, 134, true);
        // Cleared so await waits for the second call's answer instead of returning the first one
        // at once.
        result.set(null);
        signApi.cancelSign(activity, param, (code, msg, info) -> result.set(new Object[]{code, msg}));
        Object[] answer = await();
        assertEquals(0, answer[0]);
        assertEquals("免密支付已关闭", answer[1]);
        // After the cancel succeeds, the server record for channel 134 is off.
        assertFalse(SignApi.isSigned(token, 134));
    }

    @Test
    public void withoutLoginTheServerRefuses() throws Exception {
        // Signed out before the call; the server's refusal comes back as -4, with the server's
        // text inside the message.
        AppSignIn.signOut();
        QuerySignStatusParam param = new QuerySignStatusParam();
        param.channelId = 134;
        signApi.querySignStatus(activity, param, (code, msg, info) -> result.set(new Object[]{code, msg}));
        Object[] answer = await();
        assertEquals(-4, answer[0]);
        assertTrue(String.valueOf(answer[1]).contains("请先登录"));
    }
}
