/*
 * Checks the pay SDK's password-free sign entry end to end: sign on a host page yields an intent
 * that resolves to NoPasswordActivity. Once the local server answers, that page lists the channels
 * not yet signed, and tapping open reports that WeChat is not installed. Only the server is
 * started; sign records are cleared after each test.
 */
package com.didi.sdk.payment.nopassword.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.payment.DIdiNoPasswordData;
import com.didi.sdk.payment.DidiPayApiFactory;
import com.didi.sdk.payment.R;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import localserver.LocalServer;
import localserver.ServerAnswers;
import localserver.SignApi;

/** The pay SDK's password-free sign entry opens the sign page, which offers the user's unsigned channels. */
@RunWith(RobolectricTestRunner.class)
public class NoPasswordActivityTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /**
     * The test does not sign in; signs are recorded straight under this token with SignApi.
     */
    private static final String TOKEN = "token-no-password";

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
    }

    @After
    public void tearDown() {
        SignApi.reset();
    }

    /**
     * 100 rounds of a 10 ms sleep plus a looper pass, so at least 1 s of waiting with no early
     * exit.
     */
    private static void waitForServer() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void signEntryListsTheUnsignedChannelsAndSignsWeChatInItsApp() throws Exception {
        // With channel 134 already signed, the list below must hold only two entries.
        SignApi.signResult(TOKEN, 134, true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DIdiNoPasswordData.Param param = new DIdiNoPasswordData.Param();
        param.token = TOKEN;
        // The entry only starts the page; the test then builds the page itself from the captured
        // intent.
        DidiPayApiFactory.createDidiPay().sign(host, param, 7);
        Intent started = shadowOf(host).getNextStartedActivity();
        // Resolving through the package manager checks the page the intent reaches, whether it
        // names the class or not.
        assertEquals(NoPasswordActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0).activityInfo.name);

        NoPasswordActivity page = Robolectric.buildActivity(NoPasswordActivity.class, started).setup().get();
        waitForServer();
        LinearLayout list = page.findViewById(R.id.ll_pay_way);
        assertEquals(2, list.getChildCount());
        assertEquals("微信支付", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("信用卡", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        // No WeChat app is present in the test environment, so the page shows the not-installed
        // toast.
        page.findViewById(R.id.tv_open).performClick();
        waitForServer();
        assertEquals(page.getString(R.string.one_payment_app_not_installed), ShadowToast.getTextOfLatestToast());
    }
}
