/*
 * Opens station.html in HybridActivity with the bridge exports registered and the local server
 * started. It then sends fetch calls to the XJCFGatewayRequest module and reads the JavaScript the
 * bridge evaluates back. fetch wraps a JSON argument object into a bridge message with the fixed
 * callbackId "7" and polls until that id's reply appears. A known path must answer with code 200,
 * success true and sortTypes. An unknown path must answer with success false.
 */
package com.garmetro.charge.net;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.didi.onehybrid.container.FusionWebView;
import com.garmetro.charge.hybrid.FusionExports;
import com.garmetro.garvilix.hybrid.entrance.HybridActivity;
import com.garmetro.garvilix.hybrid.module.HybridModel;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import localserver.LocalServer;
import localserver.ServerAnswers;

/** An H5 page sends a gateway request through the app's XJCFGatewayRequest bridge. */
@RunWith(RobolectricTestRunner.class)
public class GatewayRequestTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private FusionWebView webView;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        FusionExports.register(app);
        String page = new File("stubs/localserver/data/h5/station.html").toURI().toString();
        ARouter.getInstance().build("/hybrid/hybridActivity")
                .withSerializable("hybridModel", HybridModel.newInstance(page)).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        webView = Robolectric.buildActivity(HybridActivity.class, intent).setup().get().getWebView();
    }

    /**
     * Polls at most 100 times with 50 ms sleeps, about 5 seconds. On timeout it still returns the
     * last script, so the caller's assertion fails with that text as its message.
     */
    private String fetch(String request) throws InterruptedException {
        webView.getJavascriptBridge().invoke("{\"module\":\"XJCFGatewayRequest\",\"method\":\"fetch\",\"arguments\":"
                + request + ",\"callbackId\":\"7\"}");
        // Starts empty so the loop condition holds on the first pass.
        String js = "";
        for (int i = 0; i < 100 && !js.contains("callback(\"7\""); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            js = String.valueOf(shadowOf(webView).getLastEvaluatedJavascript());
        }
        return js;
    }

    @Test
    public void pageGetsTheGatewayAnswer() throws Exception {
        String js = fetch("{\"path\":\"/station-api/station/sortType\",\"method\":\"get\"}");

        // The prefix callback("7",[{ requires the answer object to be the first element of the
        // callback's argument array.
        assertTrue(js, js.contains("callback(\"7\",[{") && js.contains("\"code\":200") && js.contains("\"success\":true"));
        assertTrue(js, js.contains("sortTypes"));
    }

    @Test
    public void unknownApiIsAnsweredAsFailed() throws Exception {
        // Uses a path with no leading slash plus a post body. A missing callback would also fail
        // here, because fetch returns whatever was last evaluated.
        String js = fetch("{\"path\":\"no-such-backend/x\",\"method\":\"post\",\"data\":{\"a\":1}}");

        assertTrue(js, js.contains("\"success\":false"));
    }
}
