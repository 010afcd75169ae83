/*
 * Drives OrderInfoUtil.getTravelOrderInfo against LocalServer and checks what its callback
 * reports: the pay status PayApi holds for an order, and the pay-result push delivered through
 * DPushManager after a query. query() sends one request and pumps the main looper until the
 * callback fills answer. The fields answer, ok and answers are written only by that callback, so a
 * later push lands in the same fields. answers counts every call, which lets the last test tell
 * one delivery from two.
 */
package com.didi.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.hummer.HummerSDK;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;
import com.didi.universal.pay.sdk.method.proto.UnifiedCashierMessage;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;
import localserver.PayApi;
import localserver.ServerAnswers;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A trip's pay info from the pay server (getPayBasicInfo) and the pay-result push. */
@RunWith(RobolectricTestRunner.class)
public class OrderInfoUtilTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private Application app;
    /**
     * Last map handed to the callback; query() clears it first, so null after the wait means no
     * answer arrived.
     */
    private final AtomicReference<Map<String, Object>> answer = new AtomicReference<>();
    private final AtomicReference<Boolean> ok = new AtomicReference<>();
    /**
     * Counts every callback call, from query answers and pushes alike.
     */
    private final AtomicInteger answers = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HummerSDK.init(app);
        // the pay SDK's set-up, which its cashier page makes first (an earlier test's may not have run)
        HummerPay.getInstance().initWithApp(app);
        // PayApi is reset here and in tearDown, so a payment made by one test does not carry into
        // the next.
        PayApi.reset();
        LocalServer.start();
    }

    @After
    public void tearDown() {
        PayApi.reset();
    }

    /**
     * Waits at most 300 rounds of 10 ms sleep plus a main-looper idle (about 3 s) and returns null
     * rather than failing, so a caller then fails on .get().
     */
    private Map<String, Object> query(OrderInfoUtil util, String oid) throws InterruptedException {
        answer.set(null);
        // The same callback is expected to receive the pay-result push later, so a push also
        // overwrites answer and bumps answers.
        util.getTravelOrderInfo(app, oid, "260", (success, result) -> {
            ok.set(success);
            answer.set(result);
            answers.incrementAndGet();
        });
        for (int i = 0; i < 300 && answer.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return answer.get();
    }

    @Test
    public void payInfoFollowsTheOrderState() throws Exception {
        OrderInfoUtil util = new OrderInfoUtil();
        // The test relies on order CH20261212002 being backed by trade T1002 on PayApi, so paying
        // T1002 below turns the next query to STATE_PAID.
        assertEquals(PayApi.STATE_WAITING, query(util, "CH20261212002").get("payStatus"));
        assertTrue(ok.get());

        PayApi.payResult("T1002", true);
        assertEquals(PayApi.STATE_PAID, query(util, "CH20261212002").get("payStatus"));
    }

    @Test
    public void payResultPushReachesTheCaller() throws Exception {
        OrderInfoUtil util = new OrderInfoUtil();
        query(util, "CH20261212001");

        // Cleared so the assertions below see only what the push delivered, not the query's
        // earlier answer.
        answer.set(null);
        byte[] push = new UnifiedCashierMessage("CH20261212001", 1, "paid").toByteArray();
        DPushManager.getInstance().deliver(DPushType.TENCENT_PUSH, "2304", push);
        // The push result is read only after one idle of the main looper.
        ShadowLooper.idleMainLooper();
        assertEquals("CH20261212001", answer.get().get("oid"));
        assertEquals(1, answer.get().get("code"));
    }

    @Test
    public void aPayResultPushIsHeardOnceAfterTwoQueries() throws Exception {
        OrderInfoUtil util = new OrderInfoUtil();
        query(util, "CH20261212001");
        // Two queries for one order must not leave two listeners behind: one push must raise
        // answers by exactly one.
        query(util, "CH20261212001");

        // Taken after both queries, so their own answers are not counted.
        int before = answers.get();
        byte[] push = new UnifiedCashierMessage("CH20261212001", 1, "paid").toByteArray();
        DPushManager.getInstance().deliver(DPushType.TENCENT_PUSH, "2304", push);
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, answers.get());
    }
}
