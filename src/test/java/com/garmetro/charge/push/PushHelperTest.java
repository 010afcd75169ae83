/*
 * Starts the main process with consent saved, marks a cold start, initializes PushHelper and signs
 * a user in. The tests then feed ExternalMessage objects straight to MessageCenter. One test sends
 * charging pushes and checks the ChargeService start, its notification opening MainActivity, and
 * its removal on a later status. The other checks that a tapped link starts nothing during a cold
 * start, and after cold start ends starts an intent whose HybridModel holds the link. tearDown
 * restores consent -1 and cold start true, and stops push.
 */
package com.garmetro.charge.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.didi.sdk.messagecenter.MessageCenter;
import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.garmetro.charge.application.InitialLauncher;
import com.garmetro.charge.launch.PrivacyUtils;
import com.garmetro.charge.login.AppSignIn;
import com.garmetro.charge.notification.ChargeService;
import com.garmetro.charge.ui.ac.MainActivity;
import com.garmetro.garvilix.hybrid.module.HybridModel;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import localserver.ServerAnswers;

/** A charging push keeps the status notification; a tapped push opens its page. */
@RunWith(RobolectricTestRunner.class)
public class PushHelperTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PrivacyUtils.saveState(1);
        InitialLauncher.initMainProcess();
        // Cold start is set before init, so the push helper begins in the state the tap test
        // expects first.
        PushHelper.setColdStart(true);
        PushHelper.init();
        AppSignIn.signIn("13700137101");
        ShadowBuild.setManufacturer("HUAWEI");
    }

    @After
    public void tearDown() {
        PrivacyUtils.saveState(-1);
        PushHelper.setColdStart(true);
        MessageCenter.stopPush();
    }

    /**
     * The content field is itself a JSON string. For example, charge(2, 57.9) yields
     * {"content":"{\"soc\":57.9,\"chargeStatus\":2,\"chargeseq\":\"S1\"}"}, and charge(3, 80)
     * writes soc as 80.0 because soc is a double.
     */
    private static ExternalMessage charge(int status, double soc) {
        return new ExternalMessage("{\"content\":\"{\\\"soc\\\":" + soc + ",\\\"chargeStatus\\\":" + status
                + ",\\\"chargeseq\\\":\\\"S1\\\"}\"}");
    }

    @Test
    public void chargingPushShowsTheStatusNotificationThatOpensTheMainScreen() {
        assertTrue(MessageCenter.receive(charge(2, 57.9), true));

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ChargeService.class.getName(), service.getComponent().getClassName());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under ChargeService's own id, so it must come from that
        // service and not from some other poster.
        Notification notification = shadowOf(manager).getNotification(ChargeService.NOTIFICATION_ID);
        assertNotNull(notification);
        // The PendingIntent's saved intent is what a tap would send.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

        MessageCenter.receive(charge(3, 80), true);
        // A size of 0 means status 3 left no notification at all, not just the charging one.
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void tappedPushOpensItsLinkOnceTheAppIsUp() {
        String url = "https://charge.example/pages/charging.html?from=app";
        MessageCenter.click(new ExternalMessage("{\"linkContent\":{\"url\":\"" + url + "\"}}"));
        // During a cold start the click must start nothing at once.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        PushHelper.setColdStart(false);
        MessageCenter.click(new ExternalMessage("{\"linkContent\":{\"url\":\"" + url + "\"}}"));
        // Once cold start is off, the page start is posted to the main looper, so the looper is
        // idled before reading the intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(url, ((HybridModel) page.getSerializableExtra("hybridModel")).getUrl());
    }
}
