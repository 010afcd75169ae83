package com.didi.map.setting.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.map.setting.sdk.business.model.SettingModel;
import com.didi.map.setting.sdk.extra.ISettingStorage;
import com.didi.map.setting.sdk.haitun.HaiTunQuickSettingDialogFragment;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.ServerAnswers;

/**
 * Settings changed in the quick-setting dialog reach the server with a confVersion that rises by
 * one per accepted upload, and an upload from an older version is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MapSettingSyncTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private static final String DRIVER = "1001";

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
    }

    @Test
    public void trafficToggledInQuickSettingIsFetchedBackFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MapSettingManager manager = MapSettingManager.getInstance(app);
        // the quick-setting dialog keeps its settings in the storage of the host's biz type
        final ISettingStorage quick = HaiTunMapSettingManager.getInstance(app);
        // the storage lives as long as the process: an earlier driver's settings and version are still in memory
        quick.clearAllSettings();
        quick.setDriverInfo(DRIVER, HaiTunMapSettingManager.DRIVER_BIZ, "", "token", 1, "1.0");
        boolean before = quick.getRouteTrafficStatus();

        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        HaiTunQuickSettingDialogFragment.showDialog(activity, false, "quick", false, false, false, "trip", 300, 0);
        // Runs the dialog's pending fragment transaction, so the lookup by the tag "quick" finds
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        // opening the dialog fetches the settings; the server has none yet, so the local ones are uploaded
        waitFor(() -> quick.getMapSettingDataFromMemory().confVersion == 1);

        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("quick");
        // the switch says what it turns on, in the app's language
        assertEquals("路况", ((TextView) dialog.getDialog().findViewById(R.id.map_quick_setting_text_traffic)).getText().toString());
        dialog.getDialog().findViewById(R.id.map_quick_setting_icon_traffic).performClick();
        // the route preferences are shown, so the dialog stays open until it is closed
        dialog.getDialog().findViewById(R.id.map_quick_setting_window_close_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The upload at opening made version 1; this change is the next accepted upload, so
        // version 2.
        waitFor(() -> quick.getMapSettingDataFromMemory().confVersion == 2);
        // Read before the dialog opened, so the one tap must have flipped it.
        assertEquals(!before, quick.getRouteTrafficStatus());

        // on the driver client the dialog's storage is the manager's own; the server gives the change back
        assertTrue(quick == manager);
        // The fetch answers on another thread; the latch waits up to 10 s, the same limit as
        // waitFor.
        CountDownLatch done = new CountDownLatch(1);
        SettingModel.SettingDataUpdateListener listener = new SettingModel.SettingDataUpdateListener() {
            @Override
            public void onRequestFinish(int result) {
                done.countDown();
            }
        };
        manager.getMapSettingDataFromServer(listener);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(!before, manager.getRouteTrafficStatus());
        // A fetch takes the server's version as it is and does not add one.
        assertEquals(2, manager.getMapSettingDataFromMemory().confVersion);
    }

    @Test
    public void stalePushIsRefusedAndTheServerSettingsAreFetched() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Keys 7001 and 7002 give two storages, but both get driver 2002 and biz type 7001, so
        // they share one set of server settings.
        final ISettingStorage first = MapSettingManager.getInstance(app).getExtraStorage(7001);
        first.setDriverInfo("2002", 7001, "", "token", 1, "1.0");
        first.saveNavigationDirection(MapSettingPreferences.MAP_NAVIGATION_DIRECTION_NORTH);
        // Saving the direction uploads it and takes the shared settings from 0 to version 1.
        waitFor(() -> first.getMapSettingDataFromMemory().confVersion == 1);

        // a second storage of the same driver still at version 0 pushes its own change
        final ISettingStorage stale = MapSettingManager.getInstance(app).getExtraStorage(7002);
        stale.setDriverInfo("2002", 7001, "", "token", 1, "1.0");
        stale.saveRouteTrafficStatus(!stale.getRouteTrafficStatus());
        // the server refuses it (10003) and the client takes the server's settings instead
        waitFor(() -> stale.getMapSettingDataFromMemory().confVersion == 1);
        // The stale storage's own traffic change is dropped; it now holds the first storage's
        // direction.
        assertEquals(MapSettingPreferences.MAP_NAVIGATION_DIRECTION_NORTH, stale.getNavigationDirection());
    }

    /**
     * Polls every 20 ms and runs the main looper in between, so callbacks posted there can meet
     * the condition; fails after 10 s.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
