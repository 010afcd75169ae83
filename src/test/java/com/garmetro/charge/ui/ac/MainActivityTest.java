package com.garmetro.charge.ui.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.TextView;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.didi.unifylogin.store.LoginStore;
import com.didichuxing.apollo.sdk.Apollo;
import com.garmetro.charge.application.InitialLauncher;
import com.garmetro.charge.launch.PrivacyUtils;
import com.garmetro.charge.location.CFLocationManager;
import com.didichuxing.upgrade.sdk.UpgradeSDK;
import com.garmetro.charge.ui.fm.DegradeHomeFragment;
import com.garmetro.charge.ui.fm.HomeFragment;
import com.garmetro.charge.ui.fm.MineFragment;
import com.garmetro.charge.ui.fm.OrderTabsFragment;
import com.garmetro.charge.ui.fm.VipFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

/** Jobs app 5 to 10: the main screen, its bottom tabs and the degraded home. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void nextProcessStartsWithoutConsent() {
        if (started != null) {
            started.pause().stop();
            started = null;
        }
        // the state is kept per process: the next test's ChargeApplication must not see it
        PrivacyUtils.saveState(-1);
    }

    @Before
    public void consented() {
        // as the launcher does before it opens the main screen
        PrivacyUtils.saveState(1);
        InitialLauncher.initMainProcess();
        LoginStore.getInstance().loginOutClean();
    }

    /** The started screen: stopped after the test, so the app-state monitor does not stay in the foreground. */
    private static ActivityController<MainActivity> started;

    private static MainActivity start() {
        started = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = started.get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment shown(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void opensOnTheHomeTabAndEachTabShowsItsFragment() {
        MainActivity activity = start();
        assertTrue(shown(activity) instanceof HomeFragment);

        LoginStore.getInstance().setAndSaveUid(7L);
        LoginStore.getInstance().setAndSaveToken("ticket");
        activity.switchToMemberFragment();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof VipFragment);
        activity.switchToOrderFragment();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof OrderTabsFragment);
        activity.switchToProfileFragment();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof MineFragment);
        activity.switchToHomeFragment();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof HomeFragment);
    }

    @Test
    public void tabsOtherThanHomeAskForLoginFirst() {
        MainActivity activity = start();
        activity.switchToOrderFragment();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof HomeFragment);
    }

    @Test
    public void degradedHomeWhenApolloListsThisVersion() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("apollo_xjcd_app", Context.MODE_PRIVATE).edit().putString("toggles",
                "{\"app_common_config\":{\"allow\":1,\"params\":"
                        + "{\"home_degrade_android_version\":\"1.5.7,1.5.8\"}}}").commit();
        Apollo.init(app);
        MainActivity activity = start();
        assertTrue(shown(activity) instanceof DegradeHomeFragment);
    }

    @Test
    public void aListedVersionWithABlankIsNotDegraded() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("apollo_xjcd_app", Context.MODE_PRIVATE).edit().putString("toggles",
                "{\"app_common_config\":{\"allow\":1,\"params\":"
                        + "{\"home_degrade_android_version\":\"1.5.7, 1.5.8\"}}}").commit();
        Apollo.init(app);
        assertEquals(HomeFragment.class, shown(start()).getClass());
    }

    @Test
    public void aSignedOutUserIsPlacedInHangzhouAfterTwoSeconds() {
        start();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(30.28, CFLocationManager.getInstance().getLatitude(), 1e-9);
        assertEquals(119.99, CFLocationManager.getInstance().getLongitude(), 1e-9);
    }

    @Test
    public void theUpgradeCheckOffersANewerVersionFiveSecondsAfterStart() throws Exception {
        // the upgrade server setting points at the local replacement
        LocalServer.start();
        MainActivity activity = start();
        PackageInfo info = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName());
        info.versionCode = 100;
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 200000, 100000, 100000);
        try {
            shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
            long end = System.currentTimeMillis() + 10000;
            while (!(ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(com.didichuxing.upgrade.R.id.tv_upgrade_title) != null)
                    && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            TextView title = ShadowDialog.getLatestDialog().findViewById(com.didichuxing.upgrade.R.id.tv_upgrade_title);
            assertEquals("New version 2.0.0", title.getText().toString());

            // updating downloads the package into the app's files folder (the SDK keeps the folder of the
            // process's first check: this test's), then the "ready to install" notification hands it to the installer
            com.didichuxing.download.engine.load.FileProvider.getInstance().intDownloadFileStorage(activity);
            ShadowDialog.getLatestDialog().findViewById(com.didichuxing.upgrade.R.id.btn_upgrade_one_btn).performClick();
            NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            end = System.currentTimeMillis() + 10000;
            Intent install = null;
            while (install == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                for (Notification shown : shadowOf(notifications).getAllNotifications()) {
                    Intent tap = shown.contentIntent == null ? null : shadowOf(shown.contentIntent).getSavedIntent();
                    if (tap != null && Intent.ACTION_VIEW.equals(tap.getAction())) {
                        install = tap;
                    }
                }
            }
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("content", install.getData().getScheme());
            assertEquals("com.garmetro.charge.mas.upgrade.fileProvider", install.getData().getAuthority());
        } finally {
            UpgradeSDK.getInstance().onDestroy();
        }
    }
}
