package com.didi.nav.driving.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;

import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.ui.utils.ApolloUtils;
import com.didichuxing.apollo.sdk.Apollo;
import com.garmetro.charge.login.AppSignIn;
import com.garmetro.charge.login.LoginController;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import localserver.LocalServer;
import localserver.ServerAnswers;

/**
 * With the toggle server's track switch on, entering the self-driving business (the host's
 * SPI call) starts the track client, which gathers the location SDK's fixes and uploads them with
 * the user and business type through the push link to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfDrivingTrackUploadTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    @After
    public void tearDown() {
        // Leaves with the same business type 1 used by bizIn, and resets the host, so the next
        // test reaches no server of this one.
        SelfDrivingProvider.getBizProvider().bizOut(RuntimeEnvironment.getApplication(), 1);
        Apollo.setServerHost(null);
        Apollo.setNamespace("default"); // the toggles fetched from it go too
        AppSignIn.signOut();
    }

    @Test
    public void enteringTheBusinessUploadsTheDrivenTrack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // start returns the server's base URL; the toggles and the track query both use it.
        String base = LocalServer.start();
        Apollo.init(app);
        Apollo.setNamespace("xjcd_app");
        Apollo.setServerHost(base + "/");
        // Fetches the toggles now, the track switch among them.
        Apollo.checkUpdate();
        AppSignIn.signIn("18600186000");
        // The track is stored under this user, and the server is queried with the same uid.
        String uid = LoginController.getInstance().getUid();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // the device's battery state, which the trace collection (on at the toggle server) reads when locating starts
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
        LocationManager system = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setLocationEnabled(true);
        // a new process: the business is set up once per process and the track manager reads the
        // switch when it is made; an earlier test's page (switch off) must not stand in for this one
        Field once = SelfDrivingBizInitHelper.class.getDeclaredField("isInit");
        once.setAccessible(true);
        once.set(null, true);
        Field allowed = SelfDrivingTrackManager.class.getDeclaredField("mApolloAllowed");
        allowed.setAccessible(true);
        // Read again after checkUpdate, so the fetched switch counts and not the value the
        // singleton took when it was made.
        allowed.set(SelfDrivingTrackManager.getInstance(), ApolloUtils.isNeedOpenTrack());

        SelfDrivingProvider.getBizProvider().bizInit(app);
        SelfDrivingProvider.getBizProvider().bizIn(app, 1);

        JSONObject track = new JSONObject();
        // At most 100 fixes, about 5 s of 50 ms pauses plus the queries; stops as soon as the
        // server reports a point.
        for (int i = 0; i < 100 && track.optInt("points") == 0; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            // Each fix is 0.0001 degrees, about 11 m, north of the last, so no two fixes are the
            // same.
            fix.setLatitude(30.27 + i * 0.0001);
            fix.setLongitude(120.15);
            fix.setTime(System.currentTimeMillis());
            shadowOf(system).simulateLocation(fix);
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            // The server answers with the user's track as JSON, with counts of points and uploads.
            try (InputStream in = new URL(base + "/push/track?user_id=" + uid).openStream()) {
                track = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        assertTrue(track.toString(), track.optInt("points") > 0);
        // Math.min caps the count at 1: at least one upload passes, and more are allowed.
        assertEquals(1, Math.min(1, track.optInt("uploads")));
    }
}
