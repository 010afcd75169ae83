/*
 * Exercises the full push route. setUp starts the local server and keeps its base URL, saves
 * consent, runs the main-process start that connects the push link, initializes PushHelper and
 * signs in. The test posts a pass-through push to the server's /push/send, then polls the main
 * looper until a service start is recorded. Last it inflates the ChargeService notification's
 * RemoteViews to read the charge level. tearDown signs out, clears consent and stops push.
 */
package com.garmetro.charge.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.messagecenter.MessageCenter;
import com.garmetro.charge.R;
import com.garmetro.charge.application.InitialLauncher;
import com.garmetro.charge.launch.PrivacyUtils;
import com.garmetro.charge.login.AppSignIn;
import com.garmetro.charge.notification.ChargeService;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import localserver.LocalServer;
import localserver.ServerAnswers;

/**
 * A charging push that the push server sends over the long link, which the app's start connects,
 * reaches PushHelper's handler: the charging-status notification shows the charge level.
 */
@RunWith(RobolectricTestRunner.class)
public class PushLinkTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private Application app;
    /**
     * Base URL returned by LocalServer.start, used to build the /push/send address.
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = LocalServer.start();
        PrivacyUtils.saveState(1);
        InitialLauncher.initMainProcess();
        PushHelper.init();
        AppSignIn.signIn("15900159000");
        ShadowBuild.setManufacturer("HUAWEI"); // the status notification is shown on EMUI only
    }

    @After
    public void tearDown() {
        AppSignIn.signOut();
        PrivacyUtils.saveState(-1);
        MessageCenter.stopPush();
    }

    @Test
    public void chargingPushFromTheServerShowsTheChargingStatus() throws Exception {
        // The body is double-encoded. content holds JSON as a string, and JSONObject.quote escapes
        // the whole body once more so it fits as the payload string value.
        String body = "{\"content\":\"{\\\"soc\\\":40,\\\"chargeStatus\\\":2,\\\"chargeseq\\\":\\\"L1\\\"}\"}";
        // type and msg_type come from MessageCenter's constants and not from literals, so the
        // envelope stays in step with those values.
        String push = "{\"app_push\":true,\"type\":" + MessageCenter.EXTERNAL_PUSH_TYPE + ",\"msg_type\":"
                + MessageCenter.PASS_THROUGH + ",\"payload\":" + org.json.JSONObject.quote(body) + "}";
        HttpURLConnection conn = (HttpURLConnection) new URL(server + "/push/send").openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(push.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and waits for the reply. A 200 only means the server
        // took the push; delivery over the link happens later, hence the polling.
        assertEquals(200, conn.getResponseCode());

        Intent service = null;
        long deadline = System.currentTimeMillis() + 5000;
        // Waits at most 5 seconds with 50 ms sleeps, idling the main looper so posted handler work
        // runs. getNextStartedService consumes the recorded intent, so the loop stops at the first
        // one.
        while (service == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            service = shadowOf(app).getNextStartedService();
        }
        assertNotNull(service);
        assertEquals(ChargeService.class.getName(), service.getComponent().getClassName());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(ChargeService.NOTIFICATION_ID);
        assertNotNull(shown);
        // contentView is a RemoteViews. Applying it inflates a real view tree, so the text set on
        // tv_progress can be read, and soc 40 must show as "40%".
        View status = shown.contentView.apply(app, null);
        assertEquals("40%", ((TextView) status.findViewById(R.id.tv_progress)).getText().toString());
    }
}
