/*
 * Drives the uniPay chain end to end. PayModule, hosted by a plain FragmentActivity, starts
 * UniversalDispatchActivity, which starts HummerGeneralPayActivity. The cashier's Hummer JS page
 * is then scripted to pay through a channel and notify its caller. Results are handed back by hand
 * at each hop with receiveResult: from cashier to dispatch, then from dispatch to the page. The
 * page's uniPay callback answers are collected in a list. Setup points Apollo at the local server
 * and resets PayApi, and tearDown undoes these and the AliPayAdapter paid flag, so each test
 * starts from the same state.
 */
package com.garmetro.charge.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.didi.alipaysdk_adapter.AliPayAdapter;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.pay.activity.HummerGeneralPayActivity;
import com.didi.pay.activity.UniversalDispatchActivity;
import com.didi.payment.hummer.base.UPHMBaseView;
import com.didi.payment.hummer.manager.UPHMManager;
import com.didichuxing.apollo.sdk.Apollo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;
import localserver.PayApi;
import localserver.ServerAnswers;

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

/**
 * The H5 page's uniPay (DidiBridgeAdapter.uniPay hands it to PayModule): the universal pay entry
 * dispatches to the Hummer general cashier, whose page pays an order of the local pay server
 * through a channel and reports the result back to the H5 page.
 */
@RunWith(RobolectricTestRunner.class)
public class PayModuleTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private FragmentActivity page;
    /**
     * Each JSON that the uniPay callback receives; the payment tests expect exactly one.
     */
    private final List<JSONObject> answers = new ArrayList<>();
    /**
     * The intents and activities of each hop are kept so that results can be handed back along the
     * same intents that started them.
     */
    private Intent toDispatch;
    private UniversalDispatchActivity dispatch;
    private Intent toCashier;
    private HummerGeneralPayActivity cashier;
    private HummerContext cashierPage;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resetting PayApi keeps order states set by an earlier test from carrying over into this
        // one's assertions.
        PayApi.reset();
        Apollo.init(app);
        Apollo.setNamespace("xjcd_app");
        // LocalServer.start returns the host Apollo fetches from, and checkUpdate then loads the
        // toggles of the xjcd_app namespace.
        Apollo.setServerHost(LocalServer.start());
        Apollo.checkUpdate();
        page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Apollo.setServerHost(null);
        Apollo.setNamespace("default"); // the toggles fetched from it go too
        AliPayAdapter.setPaid(false);
        PayApi.reset();
    }

    /**
     * Polls up to 300 times, 10 ms apart, idling the main looper each time (about 3 s in all). It
     * then asserts the condition, so a timeout fails the test.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private void openCashier(String outTradeId) throws Exception {
        // The container gives PayModule only an activity, the page that starts the dispatch and
        // receives its result; the other members return null.
        PayModule module = new PayModule(new HybridableContainer() {
            @Override
            public Activity getActivity() {
                return page;
            }

            @Override
            public FusionWebView getWebView() {
                return null;
            }

            @Override
            public Object getExportModuleInstance(Class moduleClass) {
                return null;
            }

            @Override
            public UpdateUIHandler getUpdateUIHandler() {
                return null;
            }
        });
        // uniPay gets the trade id and a token, and its callback stores the first argument as the
        // answer the H5 page would receive.
        module.uniPay(new JSONObject().put("out_trade_id", outTradeId).put("token", "tk"), args -> answers.add((JSONObject) args[0]));
        toDispatch = shadowOf(page).getNextStartedActivity();
        // Each hop is built from the intent the previous activity started, since Robolectric does
        // not launch started activities by itself.
        dispatch = Robolectric.buildActivity(UniversalDispatchActivity.class, toDispatch).setup().get();
        toCashier = shadowOf(dispatch).getNextStartedActivity();
        assertEquals(HummerGeneralPayActivity.class.getName(), toCashier.getComponent().getClassName());
        cashier = Robolectric.buildActivity(HummerGeneralPayActivity.class, toCashier).setup().get();
        ViewGroup container = cashier.findViewById(com.didi.pay.R.id.hummer_pay_activity_container);
        // The Hummer view is the container's first child, and its lifecycle object is the
        // UPHMManager that holds the JS context.
        UPHMManager manager = (UPHMManager) ((UPHMBaseView) container.getChildAt(0)).getILifecycle();
        cashierPage = manager.getHmJSContext();
        // The JS page loads asynchronously, so the page data is read only after it appears; its
        // __UP_PDATA must carry the trade id given to uniPay.
        await(() -> cashierPage.getJsPage() != null);
        assertEquals(outTradeId, ((Map<?, ?>) cashierPage.getJsContext().get("__UP_PDATA")).get("outTradeID"));
    }

    /** What the cashier page does on a tap of the Alipay button: pay, then tell the native side. */
    private void payWithAlipay(String outTradeId) throws Exception {
        Map<String, Object> data = new HashMap<>();
        // The pay string names the trade in biz_content with an amount of 12.80, in the key=value
        // form passed to the channel.
        data.put("pay_string", "app_id=2021&biz_content={\"out_trade_no\":\"" + outTradeId + "\",\"total_amount\":\"12.80\"}&sign=x");
        Map<String, Object> call = new HashMap<>();
        call.put("channelId", 128);
        call.put("action", 5);
        call.put("data", data);
        // The channel's answer comes back through the JS callback as a JSON string, which is
        // parsed and held until the await sees it.
        AtomicReference<JSONObject> channel = new AtomicReference<>();
        cashierPage.callJSFunction("UPPayMethods.call", call, (JSCallback) args -> {
            try {
                channel.set(new JSONObject((String) args[0]));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return null;
        });
        await(() -> channel.get() != null);
        Map<String, Object> notice = new HashMap<>();
        // A channel code of 0 becomes notice code 1 with "paid"; any other code becomes 2 with
        // "not paid". With AliPayAdapter left unpaid, the first test expects 2 at the page.
        notice.put("code", channel.get().getInt("code") == 0 ? 1 : 2);
        notice.put("message", channel.get().getInt("code") == 0 ? "paid" : "not paid");
        notice.put("data", new HashMap<>());
        cashierPage.callJSFunction("notifyCaller", notice);

        // The cashier's result goes to dispatch, which must then be finishing, and dispatch's
        // result goes to the page; idling the looper lets the page's answer reach the callback.
        shadowOf(dispatch).receiveResult(toCashier, shadowOf(cashier).getResultCode(), shadowOf(cashier).getResultIntent());
        assertTrue(dispatch.isFinishing());
        shadowOf(page).receiveResult(toDispatch, shadowOf(dispatch).getResultCode(), shadowOf(dispatch).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void uniPayWithAnUnpaidChannelTellsThePageItIsNotPaid() throws Exception {
        openCashier("T1002");
        payWithAlipay("T1002");

        // One answer with code 2, while the order on the local pay server stays in its waiting
        // state.
        assertEquals(1, answers.size());
        assertEquals(2, answers.get(0).getInt("code"));
        assertEquals(PayApi.STATE_WAITING, PayApi.state("T1002"));
    }

    @Test
    public void uniPayPaidByTheChannelPaysTheOrderAndTellsThePage() throws Exception {
        // With the adapter set to paid, the test expects the page to get code 1 and the server to
        // mark T1002 paid.
        AliPayAdapter.setPaid(true);
        openCashier("T1002");
        payWithAlipay("T1002");

        assertEquals(1, answers.size());
        assertEquals(1, answers.get(0).getInt("code"));
        assertEquals(PayApi.STATE_PAID, PayApi.state("T1002"));
    }

    @Test
    public void leavingTheCashierIsNotPaid() throws Exception {
        openCashier("T1001");
        // Backing out of the cashier leaves a result intent whose code extra is 2, the same
        // not-paid code the page gets when a payment fails.
        cashier.onBackPressed();
        Intent result = shadowOf(cashier).getResultIntent();
        assertNotNull(result);
        assertEquals(2, result.getIntExtra("code", 0));
    }
}
