/*
 * Drives the privacy-consent bridge call end to end inside a Robolectric hybrid page. setUp starts
 * the local server, sets up ApiManager with the app's parse, URL and exception transforms, and
 * signs the test phone in. It then registers the bridge exports and opens station.html in
 * HybridActivity through the ARouter route. The test invokes showPrivacy over the JavaScript
 * bridge, taps the dialog's submit button, and reads the bridge's answer as the last evaluated
 * JavaScript, matched by callbackId. tearDown signs the same user out.
 */
package com.garmetro.charge.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.core.network.ApiConfig;
import com.core.network.ApiManager;
import com.didi.onehybrid.container.FusionWebView;
import com.garmetro.charge.R;
import com.garmetro.charge.hybrid.FusionExports;
import com.garmetro.charge.login.AppSignIn;
import com.garmetro.charge.net.OilAppUrlTransform;
import com.garmetro.garvilix.hybrid.entrance.HybridActivity;
import com.garmetro.garvilix.hybrid.module.HybridModel;
import com.weldavel.biz_core.network.OilExceptionTransformImpl;
import com.weldavel.biz_core.network.OilLazyClientLoader;
import com.weldavel.biz_core.network.OilParseResponse;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.PrivacyApi;
import localserver.ServerAnswers;

/** A page asks DidiBridgeAdapter.showPrivacy for its scene's document from the privacy server. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPopupTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /**
     * Used both to sign in and to look up what the privacy server recorded as signed, so the two
     * uses must name the same phone.
     */
    private static final String CELL = "13700137091";

    private FusionWebView webView;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.start();
        // the app's network, as InitialLauncher sets it up
        ApiManager.init(app, ApiConfig.newBuilder().parseResponse(new OilParseResponse())
                .urlTransform(new OilAppUrlTransform()).exceptionTransform(new OilExceptionTransformImpl())
                .lazyClientLoader(new OilLazyClientLoader()));
        AppSignIn.signIn(CELL);
        FusionExports.register(app);
        // A relative File path resolves against the test's working directory, so the stub page is
        // only found when tests run from the module root.
        String page = new File("stubs/localserver/data/h5/station.html").toURI().toString();
        ARouter.getInstance().build("/hybrid/hybridActivity")
                .withSerializable("hybridModel", HybridModel.newInstance(page)).navigation(app);
        // Robolectric records the start intent instead of launching the activity, so the activity
        // is built by hand from that intent to reach its web view.
        Intent intent = shadowOf(app).getNextStartedActivity();
        webView = Robolectric.buildActivity(HybridActivity.class, intent).setup().get().getWebView();
    }

    @After
    public void tearDown() {
        AppSignIn.signOut();
    }

    /**
     * Polls at most 300 times with 20 ms sleeps, about 6 seconds, before failing with "timed out".
     * Idling the main looper on each pass lets callbacks posted from network threads run.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private String lastAnswer() {
        // String.valueOf turns a null, meaning nothing evaluated yet, into "null", so the callers'
        // contains checks never throw.
        return String.valueOf(shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void agreedDocumentIsSignedAndNotAskedAgain() throws Exception {
        webView.getJavascriptBridge().invoke("{\"module\":\"DidiBridgeAdapter\",\"method\":\"showPrivacy\","
                + "\"arguments\":{\"scene\":\"charge_pay\"},\"callbackId\":\"1\"}");
        // The dialog appears only after the server answers, so the wait needs a dialog that exists
        // and is also showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView agree = ShadowDialog.getLatestDialog().findViewById(R.id.submit_btn);
        assertEquals("同意", agree.getText().toString());

        agree.performClick();
        // Waiting on callback id "1" makes sure this is the answer to the agree tap and not some
        // earlier script.
        waitFor(() -> lastAnswer().contains("callback(\"1\""));
        assertTrue(lastAnswer(), lastAnswer().contains("\"isAgree\":1"));
        // The server records the signature apart from the bridge answer, so it is awaited on its
        // own after the callback.
        waitFor(() -> PrivacyApi.signed(CELL).contains("50054301"));

        // The same scene is asked again under id "2". Once agreed, the answer must carry isShow 0
        // instead of opening the dialog.
        webView.getJavascriptBridge().invoke("{\"module\":\"DidiBridgeAdapter\",\"method\":\"showPrivacy\","
                + "\"arguments\":{\"scene\":\"charge_pay\"},\"callbackId\":\"2\"}");
        waitFor(() -> lastAnswer().contains("callback(\"2\""));
        assertTrue(lastAnswer(), lastAnswer().contains("\"isShow\":0"));
    }
}
