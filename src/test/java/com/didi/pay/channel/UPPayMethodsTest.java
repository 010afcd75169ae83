/*
 * Drives UPPayMethods.call with a channelId, action and data map. The callback parses its first
 * argument as PayResponse JSON into result, so a null result means the channel has not answered
 * yet. setUp initialises UPPayMethods with a cashier activity, resets PayApi.Didipay and starts
 * the local server; tearDown releases UPPayMethods and resets Didipay again. The tests cover
 * channel 126 action 9 (password check) and two uses of channel 135 action 5: a bank web page and
 * a bank app that returns by URL scheme.
 */
package com.didi.pay.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.didi.didipay.pay.activity.DidipayVerifyPwdActivity;
import com.didi.didipaysdk_adapter.DiDiPayAdapterTest;
import com.didi.pay.base.SchemeActivity;
import com.didi.pay.model.PayResponse;
import com.didi.pay.web.CMBWebIntent;
import com.didi.pay.web.WebProxyActivity;
import com.google.gson.Gson;

import localserver.LocalServer;
import localserver.PayApi;
import localserver.ServerAnswers;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The Hummer cashier's pay call (UPPayMethods.call) dispatching a channel and action to its PayMethod. */
@RunWith(RobolectricTestRunner.class)
public class UPPayMethodsTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private FragmentActivity cashier;
    /**
     * Set only when a channel answers; tests read null as "no answer yet".
     */
    private final AtomicReference<PayResponse> result = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        cashier = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UPPayMethods.init(cashier);
        PayApi.Didipay.reset();
        LocalServer.start();
    }

    @After
    public void tearDown() {
        UPPayMethods.release();
        PayApi.Didipay.reset();
    }

    /**
     * Wraps data under "data" next to channelId and action; the answer callback always returns
     * null and the third argument is an empty map.
     */
    private void call(int channel, int action, Map<String, Object> data) {
        Map<String, Object> params = new HashMap<>();
        params.put("channelId", channel);
        params.put("action", action);
        params.put("data", data);
        UPPayMethods.call(params, args -> {
            result.set(new Gson().fromJson((String) args[0], PayResponse.class));
            return null;
        }, new HashMap<>());
    }

    @Test
    public void changePasswordCheckIsRefusedUntilTheUserPassesIt() throws Exception {
        Map<String, Object> data = new HashMap<>();
        data.put("token", "didipay-user-1");
        call(126, 9, data);
        // The password page is started from the application context, not the cashier, so it is
        // read from the application's shadow.
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DidipayVerifyPwdActivity.class.getName(), opened.getComponent().getClassName());
        DidipayVerifyPwdActivity page = Robolectric.buildActivity(DidipayVerifyPwdActivity.class, opened).setup().get();

        DiDiPayAdapterTest.waitFor(() -> DiDiPayAdapterTest.shows(page, "1"));
        // The first password is refused: the page shows the remaining-attempts message and no
        // result is delivered.
        DiDiPayAdapterTest.typePassword(page, "000000");
        DiDiPayAdapterTest.waitFor(() -> DiDiPayAdapterTest.shows(page, "支付密码错误，还可以输入4次"));
        assertNull("a refused password answers nothing yet", result.get());

        // After "重新输入" the second password is accepted: result code 0, a token starting with
        // "pwd-", and the page finishes.
        DiDiPayAdapterTest.find(page.getWindow().getDecorView(), "重新输入").performClick();
        DiDiPayAdapterTest.typePassword(page, "135790");
        DiDiPayAdapterTest.waitFor(() -> result.get() != null);
        assertEquals(0, result.get().code);
        assertTrue(((String) result.get().data.get("token")).startsWith("pwd-"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void bankWebPayOpensThePageAndReportsTheBanksResult() {
        Map<String, Object> data = new HashMap<>();
        data.put("pay_string", "https://bank.example/netpay?order=T1");
        call(135, 5, data);
        assertNull("no result before the bank page answers", result.get());

        // Unlike the password page, the bank web page is started from the cashier activity.
        Intent opened = Shadows.shadowOf(cashier).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(WebProxyActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(CMBWebIntent.class.getName(), opened.getStringExtra("proxy_class"));
        assertTrue(opened.getStringExtra("url").startsWith("https://bank.example/netpay?order=T1"));

        WebProxyActivity page = Robolectric.buildActivity(WebProxyActivity.class, opened).setup().get();
        // callNative returns true for a known function; pay_status "1" ends the page with result
        // code 1.
        assertTrue(page.callNative("initCmbSignNetPay", "{\"pay_status\":\"1\"}"));
        // Advances the main looper by 2 seconds so delayed finish and answer work runs.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(page.isFinishing());
        assertEquals(1, result.get().code);
        // An unknown native function name returns false.
        assertTrue("an unknown function is not answered", !page.callNative("nope", "{}"));
    }

    @Test
    public void bankAppReturnBySchemeReportsThePayAndReopensTheCashier() {
        PackageInfo cmb = new PackageInfo();
        cmb.packageName = "cmb.pb";
        // Installs package cmb.pb so the bank app is present on the device.
        Shadows.shadowOf(cashier.getPackageManager()).installPackage(cmb);
        Map<String, Object> data = new HashMap<>();
        data.put("app_pay_string", "cmbmobilebank://pay?MerchantRetUrl=exampleapp://examplepay/callback&order=T1");
        call(135, 5, data);

        Intent toBank = Shadows.shadowOf(cashier).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, toBank.getAction());
        String back = "exampleapp://examplepay/callback/" + cashier.getPackageName() + "/hummer";
        assertTrue(toBank.getDataString().contains("MerchantRetUrl=" + back));
        assertNull("no result while the bank app is open", result.get());

        Intent fromBank = new Intent(Intent.ACTION_VIEW, Uri.parse(back + "?result=ok"));
        assertEquals(SchemeActivity.class.getName(),
                cashier.getPackageManager().resolveActivity(fromBank, 0).activityInfo.name);
        // Only onCreate runs; SchemeActivity finishes itself there.
        SchemeActivity returned = Robolectric.buildActivity(SchemeActivity.class, fromBank).create().get();
        assertTrue(returned.isFinishing());
        // The pay answer is delivered through the main looper after SchemeActivity finishes.
        ShadowLooper.idleMainLooper();
        assertEquals(0, result.get().code);
        // SchemeActivity also starts the cashier's own class again, bringing the user back to it.
        assertEquals(cashier.getClass().getName(),
                Shadows.shadowOf(returned).getNextStartedActivity().getComponent().getClassName());
    }
}
