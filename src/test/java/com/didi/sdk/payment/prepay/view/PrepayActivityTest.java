/*
 * Checks the older pay SDK's prepay entry: prePay on a host page leads to PrepayActivity. That
 * page shows the sum and the wallet server's two channels, with WeChat first and preselected, and
 * paying shows the WeChat not-installed dialog. Signing in and waiting for the server come from
 * PaymentActivityTest, and the pay server's records are cleared after each test.
 */
package com.didi.sdk.payment.prepay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.payment.DidiPayApiFactory;
import com.didi.sdk.payment.DidiPrepayData;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.view.PaymentActivityTest;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import localserver.LocalServer;
import localserver.PayApi;
import localserver.ServerAnswers;

/**
 * The older pay SDK's prepay entry opens the prepay page with the wallet server's channels; paying
 * with WeChat, which is not installed here, tells the user so and pays nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PrepayActivityTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
    }

    @After
    public void tearDown() {
        PayApi.reset();
    }

    @Test
    public void prepayListsTheChannelsAndWeChatIsNotInstalled() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DidiPrepayData.Param param = new DidiPrepayData.Param();
        param.token = PaymentActivityTest.signIn("13800138000");
        // A float sum of 30 is shown as "30.0" in tv_sum, as asserted below.
        param.sum = 30f;
        DidiPayApiFactory.createDidiPay().prePay(host, param, 5);
        Intent started = shadowOf(host).getNextStartedActivity();
        // The started intent is resolved through the package manager to find which page it
        // reaches.
        String page = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0).activityInfo.name;
        assertEquals(PrepayActivity.class.getName(), page);

        // The intent is copied with the resolved class set, so Robolectric builds that page from
        // an intent naming it.
        PrepayActivity prepay = Robolectric.buildActivity(PrepayActivity.class,
                new Intent(started).setClassName(host, page)).setup().get();
        PaymentActivityTest.waitForServer();
        assertEquals("30.0", ((TextView) prepay.findViewById(R.id.tv_sum)).getText().toString());
        LinearLayout channels = prepay.findViewById(R.id.ll_pay_way);
        assertEquals(2, channels.getChildCount());
        assertEquals("微信支付", ((TextView) channels.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // WeChat is preselected, so tapping pay below pays with it and reaches the not-installed
        // check.
        assertTrue(channels.getChildAt(0).findViewById(R.id.iv_select).isSelected());

        prepay.findViewById(R.id.tv_pay).performClick();
        PaymentActivityTest.waitForServer();
        // The message is read from the latest AlertDialog, not from a toast.
        assertEquals(prepay.getString(R.string.one_payment_wx_not_installed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
