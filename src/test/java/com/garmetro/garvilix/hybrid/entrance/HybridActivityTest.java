/*
 * Robolectric tests that open HybridActivity through its ARouter route with a HybridModel, then
 * drive the page's FusionWebView through the JavaScript bridge by handing it JSON requests of
 * module, method, arguments and callbackId. Answers are read back from the last script the shadow
 * web view evaluated, which carries callback("id",[...]); most tests idle the main looper before
 * reading, so replies queued there have run. FusionExports is registered with the application
 * before each test, ahead of the route navigation in open(). Further tests cover load errors and
 * retry, link overriding, closing, a container started without a model, and an item separator
 * drawing.
 */
package com.garmetro.garvilix.hybrid.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.launcher.ARouter;
import com.didi.onehybrid.container.FusionWebView;
import com.garmetro.charge.hybrid.FusionExports;
import com.garmetro.garvilix.base.hybrid.R;
import com.garmetro.garvilix.hybrid.module.HybridModel;
import com.garvilix.ui.titlebar.util.UIDrawableHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HybridActivityTest {

    /**
     * A file: URI resolved against the working directory, so the tests must run where stubs/ is
     * reachable; it is also compared with getLastLoadedUrl, so the activity must load the model's
     * URL unchanged.
     */
    private static final String PAGE = new File("stubs/localserver/data/h5/station.html").toURI().toString();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before every test because each Robolectric test gets a fresh Application.
        FusionExports.register(app);
    }

    private ActivityController<HybridActivity> open(String url) {
        HybridModel model = new HybridModel.Builder().setUrl(url).setHasTitleBar(true).build();
        // Robolectric does not launch the routed activity; it records the Intent, and
        // getNextStartedActivity removes it from the queue, so each open() takes only the intent
        // its own navigation produced.
        ARouter.getInstance().build("/hybrid/hybridActivity").withSerializable("hybridModel", model).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("route /hybrid/hybridActivity starts an activity", intent);
        // setup() takes the activity through create, start and resume, so every test begins with a
        // visible, resumed container.
        return Robolectric.buildActivity(HybridActivity.class, intent).setup();
    }

    /**
     * Builds the request by plain concatenation with empty arguments and no escaping, so module,
     * method and callbackId must hold no quotes or backslashes; e.g.
     * ("AMCommonModule","close","1") sends
     * {"module":"AMCommonModule","method":"close","arguments":{},"callbackId":"1"}.
     */
    private static String call(FusionWebView webView, String module, String method, String callbackId) {
        return webView.getJavascriptBridge().invoke("{\"module\":\"" + module + "\",\"method\":\"" + method
                + "\",\"arguments\":{},\"callbackId\":\"" + callbackId + "\"}");
    }

    @Test
    public void routeOpensPageAndBridgeReportsBackgroundState() {
        ActivityController<HybridActivity> controller = open(PAGE);
        FusionWebView webView = controller.get().getWebView();
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());

        // The question is asked while the activity is resumed, but the reply is only read after
        // pause() and an idle, where it must already report appState 1.
        call(webView, "DidiBridgeAdapter", "viewIsBackground", "7");
        controller.pause();
        ShadowLooper.idleMainLooper();

        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        // The evaluated script is the failure message, so a wrong reply shows in the test output.
        assertTrue(answer, answer.contains("callback(\"7\",[{\"appState\":1}])"));
    }

    @Test
    public void eventFiredByOnePageReachesListenerOfAnother() {
        FusionWebView listening = open(PAGE).get().getWebView();
        // Two separate containers, each from its own route navigation; the assertion can only pass
        // if listeners are shared across web views.
        FusionWebView firing = open(PAGE).get().getWebView();

        listening.getJavascriptBridge().invoke("{\"module\":\"AMEventBus\",\"method\":\"registerEventListener\","
                + "\"arguments\":{\"event\":\"stationUpdated\"},\"callbackId\":\"5\"}");
        // Lets the registration finish before the event is fired from the other page.
        ShadowLooper.idleMainLooper();
        firing.getJavascriptBridge().invoke("{\"module\":\"AMEventBus\",\"method\":\"fireEvent\","
                + "\"arguments\":{\"event\":\"stationUpdated\",\"data\":\"42\"},\"callbackId\":\"6\"}");
        ShadowLooper.idleMainLooper();

        // The listener is answered under its registration callbackId 5, with the fired data "42"
        // as the single argument.
        assertTrue(shadowOf(listening).getLastEvaluatedJavascript().contains("callback(\"5\",[\"42\"])"));
    }

    @Test
    public void listenerRegisteredAgainAfterUnregisteringHearsEachEventOnce() {
        FusionWebView webView = open(PAGE).get().getWebView();
        String event = "\"arguments\":{\"event\":\"couponTaken\",\"data\":\"1\"}";
        // Register (5), unregister, register again (7): only replies under id 7 are counted, so an
        // unregister that failed to remove id 5 would not show here, but a double delivery to 7
        // would.
        webView.getJavascriptBridge().invoke("{\"module\":\"AMEventBus\",\"method\":\"registerEventListener\"," + event + ",\"callbackId\":\"5\"}");
        webView.getJavascriptBridge().invoke("{\"module\":\"AMEventBus\",\"method\":\"unregisterEventListener\"," + event + ",\"callbackId\":\"6\"}");
        webView.getJavascriptBridge().invoke("{\"module\":\"AMEventBus\",\"method\":\"registerEventListener\"," + event + ",\"callbackId\":\"7\"}");
        ShadowLooper.idleMainLooper();

        webView.getJavascriptBridge().invoke("{\"module\":\"AMEventBus\",\"method\":\"fireEvent\"," + event + ",\"callbackId\":\"8\"}");
        // Tasks run one at a time and the script is checked after each, because a single
        // idleMainLooper would leave only the last evaluated script visible and hide a second
        // delivery.
        int heard = 0;
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            // String.valueOf turns a null script, before anything was evaluated, into "null" so
            // contains() cannot throw.
            if (String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("callback(\"7\"")) {
                heard++;
                webView.evaluateJavascript("", null); // the next answer shows apart from this one
            }
        }
        assertEquals(1, heard);
    }

    @Test
    public void retryAfterAFailedLinkReloadsThatPage() {
        HybridActivity activity = open(PAGE).get();
        FusionWebView webView = activity.getWebView();
        String coupon = "https://h5.example/pages/coupon.html";

        // Calls the client directly to simulate a host lookup failure for a URL other than the
        // loaded PAGE, so the retry below must load the failed URL, not the first one.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "no network", coupon);
        activity.findViewById(R.id.retry).performClick();

        assertEquals(coupon, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pageCanCloseItsContainer() {
        ActivityController<HybridActivity> controller = open(PAGE);

        // No looper idle follows, so the close must finish the activity during invoke itself.
        call(controller.get().getWebView(), "AMCommonModule", "close", "1");

        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void pageAsksWhetherItCanGoBack() {
        FusionWebView webView = open(PAGE).get().getWebView();

        // Only the initial load has happened and no history was pushed, so the page must be told
        // it cannot go back.
        call(webView, "AMCommonModule", "canGoBack", "2");
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("callback(\"2\",[false])"));

        // the page followed a link: its history has a page to go back to
        shadowOf(webView).pushEntryToHistory(PAGE);
        shadowOf(webView).pushEntryToHistory("https://h5.example/pages/coupon.html");
        call(webView, "AMCommonModule", "canGoBack", "3");
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("callback(\"3\",[true])"));
    }

    @Test
    public void unknownBridgeMethodIsAnsweredWithAnError() {
        ActivityController<HybridActivity> controller = open(PAGE);
        FusionWebView webView = controller.get().getWebView();

        call(webView, "DidiBridgeAdapter", "noSuchMethod", "9");
        ShadowLooper.idleMainLooper();

        // An unknown method on a known module still gets a reply, carrying errno 404, rather than
        // silence.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("\"errno\":404"));
    }

    @Test
    public void appRouteLinkLeavesTheWebViewForTheRouter() {
        FusionWebView webView = open(PAGE).get().getWebView();

        // the provider at /fusion/hybridProvider hands a route link to ARouter; a web page with no
        // Thanos bundle stays in the web view
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "charge://station/detail?id=7"));
        // A plain https page is not overridden, so the web view keeps loading it.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "https://h5.example/pages/coupon.html"));
    }

    @Test
    public void containerWithoutModelClosesAtOnce() {
        // The intent carries no hybridModel extra; after create() alone the activity must already
        // be finishing.
        Intent intent = new Intent(app, HybridActivity.class);
        HybridActivity activity = Robolectric.buildActivity(HybridActivity.class, intent).create().get();

        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void itemSeparatorShowsTheItemColorWithAThinLineAtTheBottom() {
        LayerDrawable bg = UIDrawableHelper.createItemSeparatorBg(Color.WHITE, Color.RED, 1, true);
        Bitmap drawn = Bitmap.createBitmap(1, 48, Bitmap.Config.ARGB_8888);
        bg.setBounds(0, 0, 1, 48);
        bg.draw(new Canvas(drawn));

        // With bounds 48 px high, rows 0 and 46 are white and row 47 (48 - 1) red, so the red line
        // takes exactly the last row, matching the 1 passed above.
        assertEquals(Color.WHITE, drawn.getPixel(0, 0));
        assertEquals(Color.WHITE, drawn.getPixel(0, 46));
        assertEquals(Color.RED, drawn.getPixel(0, 47));
    }
}
