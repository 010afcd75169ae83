/*
 * Tests three pay paths of the cashier bridge. The first checks that traceColor stores a colour
 * only in debuggable builds, and that CashierInterception then prefixes the "didi-header-rid"
 * request id with it. The second checks that a trip order given as JSON is routed to
 * HummerPayActivity, where the trip cashier script loads. The third checks that the page's
 * openUniPay call reaches the universal pay entry and then HummerGeneralPayActivity.
 * UniversalParam.traceColorResult and the Apollo host and namespace are static and shared, so
 * tearDown resets them after each test.
 */
package com.didi.pay.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.didi.pay.activity.HummerGeneralPayActivity;
import com.didi.pay.activity.HummerPayActivity;
import com.didi.hummer.context.HummerContext;
import com.didi.payment.hummer.base.UPHMBaseView;
import com.didi.payment.hummer.manager.UPHMManager;
import android.view.ViewGroup;
import java.util.Map;
import com.didi.pay.activity.UniversalDispatchActivity;
import com.didi.universal.pay.sdk.model.UniversalPayParams;
import com.didichuxing.apollo.sdk.Apollo;
import com.garmetro.charge.hybrid.FusionExports;
import com.garmetro.garvilix.hybrid.entrance.HybridActivity;
import com.garmetro.garvilix.hybrid.module.HybridModel;

import java.io.File;

import localserver.LocalServer;
import localserver.ServerAnswers;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import android.app.Activity;
import android.content.pm.ApplicationInfo;

import androidx.fragment.app.FragmentActivity;

import com.didi.cons.cons.UniversalParam;
import com.didi.cons.util.TraceUtil;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.pay.net.CashierInterception;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.security.safecollector.WsgSecInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** The cashier web page's traceColor call colouring the request ids of the pay requests (debug builds). */
@RunWith(RobolectricTestRunner.class)
public class CashierBridgeModuleTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    @After
    public void tearDown() {
        // Without this reset, a colour set by one test would prefix the request ids in later
        // tests.
        UniversalParam.traceColorResult = null;
        Apollo.setServerHost(null);
        Apollo.setNamespace("default"); // the toggles fetched from it go too
    }

    /**
     * Runs CashierInterception once over a GET whose rid header is "plain", captures the request
     * it passes on to proceed, and returns that request's rid header.
     */
    private static String requestId(String url) throws Exception {
        final AtomicReference<HttpRpcRequest> sent = new AtomicReference<>();
        new CashierInterception().intercept(new RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse>() {
            @Override
            public HttpRpcRequest getRequest() {
                return new HttpRpcRequest.Builder().get(url).addHeader("didi-header-rid", "plain").build();
            }

            @Override
            public HttpRpcResponse proceed(HttpRpcRequest request) {
                sent.set(request);
                // A canned 200 response with no headers or body; only the forwarded request
                // matters here.
                return new HttpRpcResponse(request, 200, "OK", new ArrayList<>(), null);
            }
        });
        return sent.get().getHeader("didi-header-rid");
    }

    @Test
    public void traceColorInADebugBuildColoursTheRequestIds() throws Exception {
        final FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WsgSecInfo.init(page);
        // Only getActivity returns something in this container; the other accessors return null.
        CashierBridgeModule module = new CashierBridgeModule(new HybridableContainer() {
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
        JSONObject color = new JSONObject().put("productName", "charge").put("colorMethod", "c")
                .put("envNum", "01").put("envNames", new JSONArray().put("stable"));

        // Clearing FLAG_DEBUGGABLE makes the app look like a release build.
        page.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        module.traceColor(color);
        assertNull("a release build is not coloured", UniversalParam.traceColorResult);
        // In a release build the rid header passes through unchanged.
        assertEquals("plain", requestId("https://pay.example/x"));

        page.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        module.traceColor(color);
        String crc = TraceUtil.getTraceCrc32("stable");
        // The colour is colorMethod + envNum + length of the CRC + the CRC; for a CRC string
        // "a1b2" that would be "c01" + "4" + "a1b2" = "c014a1b2".
        assertEquals("c01" + crc.length() + crc, UniversalParam.traceColorResult);
        String rid = requestId("https://pay.example/x");
        assertTrue(rid, rid.startsWith(UniversalParam.traceColorResult));
        // The coloured id keeps a fixed total length of 32 characters whatever the prefix length.
        assertEquals(32, rid.length());
    }

    /** A trip order handed to the universal pay entry (as JSON, the way the bridge hands orders) opens the Hummer trip cashier in a release build. */
    @Test
    public void tripOrderOpensTheHummerTripCashier() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Saves the flags so the finally block restores the original debuggable state for other
        // tests.
        int flags = app.getApplicationInfo().flags;
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        try {
            Apollo.init(app);
            Apollo.setNamespace("xjcd_app");
            Apollo.setServerHost(LocalServer.start());
            Apollo.checkUpdate();
            // The order is passed as a JSON string extra rather than a UniversalPayParams object;
            // the dispatch must parse it.
            String order = new JSONObject().put("isTrip", true).put("isNewPayView", true)
                    .put("outTradeId", "T1001").put("outToken", "tk").toString();
            UniversalDispatchActivity dispatch = Robolectric.buildActivity(UniversalDispatchActivity.class,
                    new Intent(app, UniversalDispatchActivity.class).putExtra("universal_pay_params", order)).setup().get();
            Intent toCashier = shadowOf(dispatch).getNextStartedActivity();
            assertEquals(HummerPayActivity.class.getName(), toCashier.getComponent().getClassName());

            HummerPayActivity cashier = Robolectric.buildActivity(HummerPayActivity.class, toCashier).setup().get();
            ViewGroup container = cashier.findViewById(com.didi.pay.R.id.hummer_pay_activity_container);
            HummerContext page = ((UPHMManager) ((UPHMBaseView) container.getChildAt(0)).getILifecycle()).getHmJSContext();
            // Polls up to 250 × 20 ms, idling the main looper, until the script has created the
            // page.
            for (int i = 0; i < 250 && page.getJsPage() == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertNotNull(page.getJsPage());
            // The start of page.js shows which cashier script was loaded.
            assertTrue(page.getScript("page.js").startsWith("// Trip cashier page"));
            assertEquals("T1001", ((Map<?, ?>) page.getJsContext().get("__UP_PDATA")).get("outTradeID"));
        } finally {
            app.getApplicationInfo().flags = flags;
        }
    }

    /** The cashier web page's openUniPay (export "CashierBridgeModule") opens the universal pay entry, which routes the order to the general cashier. */
    @Test
    public void openUniPayFromThePageReachesTheGeneralCashier() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Apollo.init(app);
        Apollo.setNamespace("xjcd_app");
        Apollo.setServerHost(LocalServer.start());
        Apollo.checkUpdate();
        // Registers the hybrid exports before the page opens, so the invoke below can reach the
        // CashierBridgeModule export.
        FusionExports.register(app);
        // The page is loaded from a local HTML file under the local server's data directory.
        String pageUrl = new File("stubs/localserver/data/h5/station.html").toURI().toString();
        ARouter.getInstance().build("/hybrid/hybridActivity")
                .withSerializable("hybridModel", HybridModel.newInstance(pageUrl)).navigation(app);
        // Navigation started from the application context, so the intent is taken from the
        // application's shadow.
        HybridActivity page = Robolectric.buildActivity(HybridActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        // A bridge message names the module, method, arguments and callbackId, as the page would
        // send it.
        page.getWebView().getJavascriptBridge().invoke("{\"module\":\"CashierBridgeModule\",\"method\":\"openUniPay\",\"arguments\":"
                + "{\"out_trade_id\":\"T1001\",\"token\":\"tk\",\"sign\":\"s\",\"biz_content\":\"{}\"},\"callbackId\":\"9\"}");
        // Runs the work posted by the bridge call, including the start of the dispatch activity.
        ShadowLooper.idleMainLooper();

        Intent toDispatch = shadowOf(app).getNextStartedActivity();
        assertEquals(UniversalDispatchActivity.class.getName(), toDispatch.getComponent().getClassName());
        UniversalDispatchActivity dispatch = Robolectric.buildActivity(UniversalDispatchActivity.class, toDispatch).setup().get();
        Intent toCashier = shadowOf(dispatch).getNextStartedActivity();
        assertEquals(HummerGeneralPayActivity.class.getName(), toCashier.getComponent().getClassName());
        // The general cashier receives the order as a serialized UniversalPayParams, with
        // out_trade_id and token mapped to outTradeId and outToken.
        UniversalPayParams params = (UniversalPayParams) toCashier.getSerializableExtra("universal_pay_params");
        assertEquals("T1001", params.outTradeId);
        assertEquals("tk", params.outToken);
    }
}
