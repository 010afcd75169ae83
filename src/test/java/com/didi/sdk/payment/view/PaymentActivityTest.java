/*
 * Drives the older pay entry end to end against the local server. A signed-in ticket and an order
 * go in through the pay API, and the started page is resolved to an explicit activity and built.
 * Before each check, waitForServer lets the asynchronous server answers land. Page state is read
 * through view ids and the texts helper, and a coupon pick crosses to the coupon list activity and
 * comes back as a result intent. The local server is started before each test and its pay state is
 * reset after, since all three tests use order T1001.
 */
package com.didi.sdk.payment.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.payment.DidiPayApiFactory;
import com.didi.sdk.payment.DidiPayData;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.view.select.CouponListActivity;

import org.json.JSONObject;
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

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;
import localserver.LoginApi;
import localserver.PayApi;
import localserver.ServerAnswers;

/**
 * The older pay SDK's pay entry opens the pay page for an order of the pay server: a coupon
 * chosen in the coupon list and the user's balance are taken off, and a pay they cover is paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
    }

    @After
    public void tearDown() {
        // Both resets run after every test because each test opens or pays T1001 and the next one
        // must be able to pay it again.
        PayApi.reset();
        PayApi.Payment.reset();
    }

    /** The caller's strategy: the page may be left and closes once the pay is done. */
    static class CloseAfterPay implements DidiPayData.PaymentStrategy {
        @Override
        public boolean navigationCanBack() {
            return true;
        }

        @Override
        public boolean onPaySuccess() {
            return true;
        }

        @Override
        public boolean onPayComplete() {
            return true;
        }
    }

    /**
     * Signs in with two calls: it asks for a code for the cell, then sends back the code the local
     * login API recorded as sent. It returns the ticket from the second answer, which the tests
     * use as the pay token.
     */
    public static String signIn(String cell) throws Exception {
        login("codeMT", new JSONObject().put("cell", cell));
        return login("signInByCode", new JSONObject().put("cell", cell).put("code", LoginApi.lastCodeSentTo(cell)))
                .getString("ticket");
    }

    /**
     * Setting doOutput makes HttpURLConnection send a POST carrying the JSON body, and the reply
     * is read whole and parsed. An error status makes getInputStream throw, so a failed login
     * fails the test here.
     */
    private static JSONObject login(String method, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(LocalServer.base() + LoginApi.PREFIX + method).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /**
     * Server calls answer off the main thread and post back to it. So this sleeps 60 times for 10
     * ms and, after each sleep, runs what the main looper has queued for up to 100 ms, giving at
     * least 0.6 s for answers to land.
     */
    public static void waitForServer() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Walks the tree depth first and collects the text of every TextView, buttons included, in
     * layout order. Other leaf views add nothing, and the same list is returned so calls can be
     * nested.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * The pay entry starts pages by intents the package manager must resolve. Copying the intent
     * with the resolved class name lets tests compare and build the activity, and a failed
     * resolution throws, failing the test.
     */
    private static Intent resolved(Activity from, Intent started) {
        return new Intent(started).setClassName(from, RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(started, 0).activityInfo.name);
    }

    @Test
    public void couponAndBalancePayTheOrder() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DidiPayData.Param param = new DidiPayData.Param();
        param.token = signIn("13800138000");
        param.order = "{\"out_trade_id\":\"T1001\"}";
        param.paymentStrategy = new CloseAfterPay();
        // The pay call only starts the page on the host; nothing runs in it until the test builds
        // the started intent below.
        DidiPayApiFactory.createDidiPay().pay(host, param, 3);
        Intent started = resolved(host, shadowOf(host).getNextStartedActivity());
        Intent intent;
        assertEquals(PaymentActivity.class.getName(), started.getComponent().getClassName());

        PaymentActivity page = Robolectric.buildActivity(PaymentActivity.class, started).setup().get();
        waitForServer();
        TextView total = page.findViewById(R.id.total_pay);
        // Before any coupon or balance is chosen, the full order total shows and the pay button
        // stays disabled.
        assertEquals("36.50", total.getText().toString());
        ViewGroup fees = page.findViewById(R.id.payment_list);
        assertTrue(texts(fees, new ArrayList<>()).toString(), texts(fees, new ArrayList<>()).contains("2 张优惠券可用"));
        assertFalse(page.findViewById(R.id.btn_pay).isEnabled());

        // the coupon row opens the coupon list, which lists the user's coupons after "no coupon"
        fees.getChildAt(2).performClick();
        // The unresolved request is kept because receiveResult further down needs the intent the
        // page actually started in order to find its request code.
        Intent couponRequest = shadowOf(page).getNextStartedActivity();
        Intent couponIntent = resolved(page, couponRequest);
        assertEquals(CouponListActivity.class.getName(), couponIntent.getComponent().getClassName());
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class, couponIntent).setup().get();
        waitForServer();
        ListView list = (ListView) coupons.getContentLayout().getChildAt(0);
        // There are three rows: the no-coupon row first, then the two coupons, so row 1 is the
        // first real coupon.
        assertEquals(3, list.getAdapter().getCount());
        String row = texts(list.getAdapter().getView(1, null, list), new ArrayList<>()).toString();
        // The row must show its expiry line, and the date must occur only once in it.
        assertTrue(row, row.contains("有效期至 2027-01-31") && row.indexOf("2027-01-31") == row.lastIndexOf("2027-01-31"));
        shadowOf(list).performItemClick(1);
        Intent chosen = shadowOf(coupons).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());

        // back on the pay page the coupon is taken off, then the balance pays the rest
        shadowOf(page).receiveResult(couponRequest, Activity.RESULT_OK, chosen);
        waitForServer();
        // The coupon took 36.50 down to 26.50, so it was worth 10.00. Child 3, the balance row,
        // then covers the remaining 26.50, and a total of 0.00 enables pay.
        assertEquals("26.50", total.getText().toString());
        fees.getChildAt(3).performClick();
        waitForServer();
        assertEquals("0.00", total.getText().toString());
        assertTrue(page.findViewById(R.id.btn_pay).isEnabled());

        page.findViewById(R.id.btn_pay).performClick();
        waitForServer();
        // After the pay button, the server shows the order as paid and the page sets its result
        // with code 1 in the payResult extra.
        assertEquals(PayApi.STATE_PAID, PayApi.state("T1001"));
        DidiPayData.Result result = (DidiPayData.Result) shadowOf(page).getResultIntent().getSerializableExtra("payResult");
        assertEquals(1, result.code);

        // the paid pay took the coupon and the balance it used from the account
        param.order = "{\"out_trade_id\":\"T1002\"}";
        // A second order is opened straight by intent with the same ticket, skipping the pay
        // entry, to read what the account has left.
        intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class).putExtra("payParam", param);
        page = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        waitForServer();
        List<String> shown = texts(page.findViewById(R.id.payment_list), new ArrayList<>());
        // Two usable coupons became one after paying T1001.
        assertTrue(shown.toString(), shown.contains("1 张优惠券可用") && shown.contains("余额 ¥102.00"));
    }

    @Test
    public void aPayTheBalanceCoversClosesThePageWithoutAStrategy() throws Exception {
        // No paymentStrategy is set here, yet a pay that the balance covers still finishes the
        // page.
        DidiPayData.Param param = new DidiPayData.Param();
        param.token = signIn("13800138000");
        param.order = "{\"out_trade_id\":\"T1001\"}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class).putExtra("payParam", param);
        PaymentActivity page = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        waitForServer();
        ((ViewGroup) page.findViewById(R.id.payment_list)).getChildAt(3).performClick();
        waitForServer();
        page.findViewById(R.id.btn_pay).performClick();
        waitForServer();
        assertEquals(PayApi.STATE_PAID, PayApi.state("T1001"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPayOfAnExpiredTicketShowsTheReloadPage() throws Exception {
        DidiPayData.Param param = new DidiPayData.Param();
        // This token was never issued by the login API. The page hides its content, shows the
        // empty layout and toasts the error message.
        param.token = "expired-ticket";
        param.order = "{\"out_trade_id\":\"T1001\"}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class).putExtra("payParam", param);
        PaymentActivity page = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        waitForServer();
        assertEquals(View.GONE, page.getContentLayout().getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_empty).getVisibility());
        assertEquals(page.getString(R.string.one_payment_error_message), ShadowToast.getTextOfLatestToast());
    }
}
