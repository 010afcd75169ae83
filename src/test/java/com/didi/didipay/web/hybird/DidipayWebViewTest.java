/*
 * Starts a pay task with fixed params, which starts DidipayWebActivity from the application. The
 * test builds that activity and takes its DidipayWebView. It checks that the loaded URL carries
 * the prepay id, then invokes the JavaScript bridge with closeCashier and code 1. The task
 * callback must then report failure and the activity must finish. setUp points Apollo at the local
 * server under a namespace and checks for updates before any page opens; tearDown resets the host
 * and namespace.
 */
package com.didi.didipay.web.hybird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.DidipayTask;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.web.DidipayWebActivity;
import com.didichuxing.apollo.sdk.Apollo;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;
import localserver.ServerAnswers;

/** The in-house pay H5 cashier: its web container hands the page's bridge calls to the SDK. */
@RunWith(RobolectricTestRunner.class)
public class DidipayWebViewTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds whichever of the three pay callbacks fired; it stays null if none fires.
     */
    private final AtomicReference<String> outcome = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        Apollo.init(app);
        Apollo.setNamespace("xjcd_app");
        Apollo.setServerHost(LocalServer.start() + "/");
        Apollo.checkUpdate();
    }

    @After
    public void tearDown() {
        Apollo.setServerHost(null);
        Apollo.setNamespace("default"); // the toggles fetched from it go too
    }

    private DidipayWebView open(Intent started) {
        assertEquals(DidipayWebActivity.class.getName(), started.getComponent().getClassName());
        DidipayWebActivity page = Robolectric.buildActivity(DidipayWebActivity.class, started).setup().get();
        // The content view's first child must be the web view, or the cast fails.
        return (DidipayWebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    private DidipayWebView openCashier() {
        DDPSDKPayParams params = new DDPSDKPayParams();
        params.merchant_id = "1000001";
        params.prepay_id = "pp1";
        params.out_trade_no = "T1";
        params.sign = "s=1";
        DidipayTask.getInstance().pay(app, params, new DidipayTask.CallBack() {
            @Override
            public void onSuccess() {
                outcome.set("success");
            }

            @Override
            public void onFailed() {
                outcome.set("failed");
            }

            @Override
            public void onCancel() {
                outcome.set("cancel");
            }
        });
        // The pay call starts its page from the application context, so the intent is read from
        // the application's shadow.
        return open(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void cashierPageClosesWithThePageResult() {
        DidipayWebView web = openCashier();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("prepay_id=pp1"));

        // the transparent cashier page calls through the hybrid bridge
        web.getJavascriptBridge().invoke("{\"module\":\"DidipayFusionModule\",\"method\":\"closeCashier\",\"arguments\":{\"code\":1}}");

        assertEquals("failed", outcome.get());
        assertTrue(web.getActivity().isFinishing());
    }
}
