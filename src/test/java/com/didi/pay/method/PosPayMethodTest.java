/*
 * Tests cashier channel 309: PosPayMethod starts PosPayActivity for a result, and the page asks
 * the local pay server for the trade state when "complete" is tapped. Each test builds the page
 * from the recorded intent and lets its status request settle. The page's result code is then
 * handed back to the cashier with receiveResult, and the test checks the PayResponse that
 * PosPayMethod passes to result. PayApi holds the trade states and is reset before and after each
 * test.
 */
package com.didi.pay.method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.pay.model.PayResponse;
import com.weltetor.nova.pospay.PosPayActivity;
import com.weltetor.nova.pospay.R;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;
import localserver.PayApi;
import localserver.ServerAnswers;

/** Cashier channel 309 (POS terminal): the POS page polls the pay server for the trade's state. */
@RunWith(RobolectricTestRunner.class)
public class PosPayMethodTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private FragmentActivity cashier;
    /**
     * Filled by the callback passed to PosPayMethod.call; stays null until the page result is
     * handed back.
     */
    private final AtomicReference<PayResponse> result = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        PayApi.reset();
        cashier = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        PayApi.reset();
    }

    /**
     * Starts the POS flow with action 5 and returns the recorded for-result intent; the same
     * intent is later used to build the page and to route its result back to the cashier.
     */
    private Intent startPosPay(String outTradeId) {
        Map<String, Object> data = new HashMap<>();
        data.put("out_trade_id", outTradeId);
        data.put("phx_order_id", "CH20261212001");
        // The amount is in cents: 3650 / 100 shows as "36.50元" on the page.
        data.put("pay_amount", "3650");
        data.put("qr_code", "pos://pay?trade=" + outTradeId);
        new PosPayMethod(309, cashier, null).call(5, data, result::set);
        ShadowActivity.IntentForResult started = shadowOf(cashier).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(PosPayActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    /** Runs the main looper until the background pay-status request has been answered. */
    private static void settle(Activity page) throws InterruptedException {
        // Stops early once the page finishes; otherwise runs 50 rounds of 20 ms real sleep plus
        // 1100 ms of looper time.
        for (int i = 0; i < 50 && !page.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void unpaidTradeKeepsThePageAndBackReportsCancel() throws Exception {
        Intent intent = startPosPay("T1001");
        ActivityController<PosPayActivity> page = Robolectric.buildActivity(PosPayActivity.class, intent).setup();
        assertEquals("36.50元", ((TextView) page.get().findViewById(R.id.tv_price)).getText().toString());

        // Tapping complete starts the status request that settle waits for.
        page.get().findViewById(R.id.tv_complete).performClick();
        settle(page.get());
        assertFalse("the terminal has not paid: the page stays", page.get().isFinishing());
        // The trade is still waiting on the server, so the page stays open.
        assertEquals(PayApi.STATE_WAITING, PayApi.state("T1001"));

        page.get().onBackPressed();
        // The page's result is handed to the cashier by hand with the intent that started it;
        // after a back press PosPayMethod reports code 2.
        shadowOf(cashier).receiveResult(intent, shadowOf(page.get()).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        assertEquals(2, result.get().code);
    }

    @Test
    public void tradePaidAtTheTerminalEndsWithSuccess() throws Exception {
        Intent intent = startPosPay("T1001");
        ActivityController<PosPayActivity> page = Robolectric.buildActivity(PosPayActivity.class, intent).setup();

        // Marks the trade paid on the server before the status check, so this time the check
        // finishes the page with RESULT_OK.
        PayApi.payResult("T1001", true);
        page.get().findViewById(R.id.tv_complete).performClick();
        settle(page.get());
        assertTrue(page.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page.get()).getResultCode());

        shadowOf(cashier).receiveResult(intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        // RESULT_OK maps to code 0 with the message "ok".
        assertEquals(0, result.get().code);
        assertEquals("ok", result.get().message);
    }
}
