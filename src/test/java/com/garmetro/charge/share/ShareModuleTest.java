/*
 * Drives the ShareModule bridge module inside HybridActivity. initEntrance stores a button config
 * from the page, and invokeEntrance shows a ShareFragment panel. Clicking a panel button performs
 * the share and answers the invokeEntrance callback id with a status. call wraps each invocation
 * in a bridge JSON message and idles the main looper, so posted work finishes before the test
 * reads fragments, the clipboard or evaluated script. Panel buttons are found by their
 * SharePlatform tag inside the panel dialog's content view.
 */
package com.garmetro.charge.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.android.arouter.launcher.ARouter;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onekeyshare.ShareBuilder;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.view.fragment.ShareFragment;
import com.garmetro.charge.hybrid.FusionExports;
import com.garmetro.garvilix.hybrid.entrance.HybridActivity;
import com.garmetro.garvilix.hybrid.module.HybridModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareModuleTest {

    /**
     * Three buttons are configured, yet the panel is expected to hold two share infos. copyLink
     * and shareWeixinAppmsg are both clicked below, so the qzone entry, which carries only a
     * title, is the one left out.
     */
    private static final String CHANNELS = "{\"buttons\":["
            + "{\"type\":\"copyLink\",\"data\":{\"title\":\"充电站\",\"url\":\"https://charge.example/s/42\"}},"
            + "{\"type\":\"shareWeixinAppmsg\",\"data\":{\"title\":\"充电站\",\"url\":\"https://charge.example/s/42\"}},"
            + "{\"type\":\"shareQzone\",\"data\":{\"title\":\"x\"}}]}";

    private HybridActivity activity;
    private FusionWebView webView;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        FusionExports.register(app);
        String page = new File("stubs/localserver/data/h5/station.html").toURI().toString();
        ARouter.getInstance().build("/hybrid/hybridActivity")
                .withSerializable("hybridModel", HybridModel.newInstance(page)).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(HybridActivity.class, intent).setup().get();
        webView = activity.getWebView();
    }

    /**
     * The callback id is passed as a string so each test can tell its own answer apart. The looper
     * idle lets the panel transaction commit before the caller looks it up.
     */
    private void call(String method, String args, String callbackId) {
        webView.getJavascriptBridge().invoke("{\"module\":\"ShareModule\",\"method\":\"" + method
                + "\",\"arguments\":" + args + ",\"callbackId\":\"" + callbackId + "\"}");
        ShadowLooper.idleMainLooper();
    }

    /**
     * Fails with "<platform> offered" when no view has that tag. The cast expects the panel's
     * channel views to be Buttons.
     */
    private Button channel(ShareFragment panel, SharePlatform platform) {
        ViewGroup buttons = (ViewGroup) panel.getDialog().findViewById(android.R.id.content);
        View button = buttons.findViewWithTag(platform);
        assertNotNull(platform + " offered", button);
        return (Button) button;
    }

    @Test
    public void pageSharesLinkThroughConfiguredPanel() {
        call("initEntrance", CHANNELS, "1");
        call("invokeEntrance", "{}", "2");

        ShareFragment panel = (ShareFragment) activity.getSupportFragmentManager().findFragmentByTag(ShareBuilder.FRAGMENT_TAG);
        // Two of the three configured entries, as noted on CHANNELS.
        assertEquals(2, panel.getShareInfos().size());
        channel(panel, SharePlatform.COPY_LINK).performClick();
        // Clipboard writing and the callback may be posted, so the looper is idled before checking
        // either.
        ShadowLooper.idleMainLooper();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://charge.example/s/42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The answer goes to id "2", the invokeEntrance call, not to initEntrance's "1". Status
        // "0" marks success.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("callback(\"2\",[{\"status\":\"0\"}])"));
    }

    @Test
    public void shareToMissingAppIsReportedAsFailed() {
        call("initEntrance", CHANNELS, "1");
        call("invokeEntrance", "{}", "3");

        ShareFragment panel = (ShareFragment) activity.getSupportFragmentManager().findFragmentByTag(ShareBuilder.FRAGMENT_TAG);
        // No app for this platform is installed in Robolectric's package manager, so the share
        // cannot start.
        channel(panel, SharePlatform.WXCHAT_PLATFORM).performClick();
        ShadowLooper.idleMainLooper();

        // The failure is still answered on the invokeEntrance id, with status "1" and no
        // exception.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("callback(\"3\",[{\"status\":\"1\"}])"));
    }

    @Test
    public void invokeWithoutChannelsShowsNoPanel() {
        // Without a prior initEntrance there is no button config, so no fragment is added under
        // FRAGMENT_TAG.
        call("invokeEntrance", "{}", "4");

        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag(ShareBuilder.FRAGMENT_TAG));
    }
}
