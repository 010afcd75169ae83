package com.garmetro.charge.ui.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.didi.thanos.cf.CFThanosManager;
import com.didi.thanos.weex.manager.ThanosBundleManager;
import com.didi.thanos.weex.manager.ThanosManager;
import com.didichuxing.apollo.sdk.Apollo;
import com.garmetro.charge.R;
import com.garmetro.charge.application.InitialLauncher;
import com.garmetro.charge.config.AppConfig;
import com.garmetro.charge.launch.PrivacyUtils;
import com.garmetro.charge.location.CFLocationManager;
import com.garmetro.charge.login.AppSignIn;
import com.garmetro.charge.login.LoginController;
import com.garmetro.charge.thanos.ThanosContextProvider;
import com.didichuxing.upgrade.sdk.UpgradeSDK;
import com.garmetro.charge.ui.fm.DegradeHomeFragment;
import com.garmetro.charge.ui.fm.HomeFragment;
import com.garmetro.charge.ui.fm.MineFragment;
import com.garmetro.charge.ui.fm.OrderTabsFragment;
import com.garmetro.charge.ui.fm.VipFragment;
import com.garmetro.charge.utils.EventBusUtils;
import com.weldavel.biz_core.model.ApiUrlFactory;

import org.junit.Rule;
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

import java.util.List;
import java.util.concurrent.TimeUnit;

import localserver.ApolloApi;
import localserver.FeMqApi;
import localserver.LocalServer;
import localserver.ServerAnswers;

import org.json.JSONObject;

/** The main screen, its bottom tabs and the degraded home. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private static final String PHONE = "13700137111";

    @After
    public void nextProcessStartsWithoutConsent() throws Exception {
        // the pages' answers come in this test: one coming later (the home asks again for its offers on a
        // logout) would show the new-user popup on the stopped screen, and PopupController keep later homes' away
        ServerAnswers.awaitAll();
        // the home tab's new-user popup left open would keep the next page's popups away (PopupController)
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        if (started != null) {
            started.pause().stop();
            // the stopped screen and its pages would still hear later tests' logins on the process-wide
            // EventBus: the home would show its new-user popup there, and PopupController keep the next home's away
            EventBusUtils.unregister(started.get());
            for (Fragment page : started.get().getSupportFragmentManager().getFragments()) {
                EventBusUtils.unregister(page);
            }
            started = null;
        }
        // Only when a test swapped ThanosManager's singleton: the old one goes back, and the
        // modules pulled in this test are dropped.
        if (pulled) {
            managerField().set(null, previousManager);
            ThanosBundleManager.getBundles().clear();
        }
        // the state is kept per process: the next test's ChargeApplication must not see it
        PrivacyUtils.saveState(-1);
        System.setProperty("thanos.update.host", updateHost);
    }

    /** The bundle server setting as the test found it. */
    private final String updateHost = System.getProperty("thanos.update.host");

    @Before
    public void consented() throws Exception {
        // the start's module pull reaches no bundle server (in the background it would install
        // modules while a test runs): the tests that show the pages pull them themselves
        System.setProperty("thanos.update.host", LocalServer.closedAddress());
        // as the launcher does before it opens the main screen
        PrivacyUtils.saveState(1);
        InitialLauncher.initMainProcess();
        // Every test starts signed out. The tabs other than home ask for login.
        AppSignIn.signOut();
        // the storage a phone reports (64 GB, 20 GB free), which the upgrade check reads
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16777216, 5242880, 5242880);
    }

    /** The started screen: stopped after the test, so the app-state monitor does not stay in the foreground. */
    private static ActivityController<MainActivity> started;

    /**
     * Idles once, so the work posted during the screen's start has run.
     */
    private static MainActivity start() {
        started = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = started.get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Object previousManager;
    private boolean pulled;

    /**
     * ThanosManager's singleton, reached by reflection. Setting it to null makes the next init
     * build a fresh one, as a new process would.
     */
    private static java.lang.reflect.Field managerField() throws Exception {
        java.lang.reflect.Field field = ThanosManager.class.getDeclaredField("mInstance");
        field.setAccessible(true);
        return field;
    }

    /**
     * The tabs' Thanos modules, pulled from the bundle server (the local one) as the start does in
     * a new process: ThanosManager is a process-wide singleton an earlier test's app set up.
     */
    private void pullPages() throws Exception {
        LocalServer.start();
        previousManager = managerField().get(null);
        managerField().set(null, null);
        // Tells the @After to put back the manager saved here.
        pulled = true;
        CFThanosManager.init(new ThanosContextProvider());
        String[] pages = {AppConfig.MEMBER, AppConfig.ORDER_LIST, AppConfig.MINE, AppConfig.DEGRADE_HOME};
        for (String page : pages) {
            // Waits up to 500 × 20 ms, about 10 s, for each page's bundle. A page that never
            // arrives fails later in assertPageLoaded.
            for (int i = 0; i < 500 && ThanosBundleManager.getBundleUrlByUrl(page) == null; i++) {
                Thread.sleep(20);
            }
        }
    }

    /** The shown tab's Thanos page rendered: its error view ("Retry") stays hidden. */
    private static void assertPageLoaded(MainActivity activity) {
        // This needs a shown fragment with a view. shown() returns null when none is shown.
        View error = shown(activity).getView().findViewById(R.id.error_layout);
        assertFalse(shown(activity) + " failed to load its page", error.isShown());
    }

    /**
     * The first fragment that is added and not hidden, or null if there is none.
     */
    private static Fragment shown(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void opensOnTheHomeTabAndEachTabShowsItsPage() throws Exception {
        pullPages();
        MainActivity activity = start();
        assertTrue(shown(activity) instanceof HomeFragment);

        // Signed in before switching tabs, since the other tabs ask for login first.
        AppSignIn.signIn(PHONE);
        activity.switchToMemberFragment();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof VipFragment);
        assertPageLoaded(activity);
        activity.switchToOrderFragment();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof OrderTabsFragment);
        assertPageLoaded(activity);
        activity.switchToProfileFragment();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof MineFragment);
        assertPageLoaded(activity);
        activity.switchToHomeFragment();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof HomeFragment);
    }

    @Test
    public void tabsOtherThanHomeAskForLoginFirst() {
        MainActivity activity = start();
        activity.switchToOrderFragment();
        shadowOf(Looper.getMainLooper()).idle();
        // Still signed out, so the switch is refused and home stays shown.
        assertTrue(shown(activity) instanceof HomeFragment);
    }

    @Test
    public void degradedHomeWhenApolloListsThisVersion() throws Exception {
        pullPages();
        // the toggle server lists this version, and so do the toggles stored from its last answer
        String toggle = "{\"allow\":1,\"params\":{\"home_degrade_android_version\":\"1.5.7,1.5.8\"}}";
        ApolloApi.setToggle("xjcd_app", "app_common_config", new JSONObject(toggle));
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("apollo_xjcd_app", Context.MODE_PRIVATE).edit().putString("toggles",
                "{\"app_common_config\":" + toggle + "}").commit();
        Apollo.init(app);
        Apollo.setNamespace("xjcd_app"); // the app's namespace (an earlier test may have left another)
        try {
            MainActivity activity = start();
            assertTrue(shown(activity) instanceof DegradeHomeFragment);
            assertPageLoaded(activity);
        } finally {
            // The toggle server's answers go back to their defaults for later tests.
            ApolloApi.reset();
        }
    }

    @Test
    public void aTabWhosePageIsNotServedShowsRetryAndReportsTheError() throws Exception {
        AppSignIn.signIn(PHONE);
        // no module serves the member page: it is fetched from its own address, which no run reaches
        ThanosBundleManager.getBundles().clear();
        // API calls, the error report among them, go to the local server, where FeMqApi reads
        // them.
        System.setProperty(ApiUrlFactory.LOCAL_API_DOMAIN, LocalServer.start());
        // and the start's module pull reaches no bundle server: a new process's manager, no modules
        System.setProperty("thanos.update.host", LocalServer.closedAddress());
        previousManager = managerField().get(null);
        managerField().set(null, null);
        pulled = true;
        try {
            // Counted before the start, so exactly one new report is expected below.
            int reported = FeMqApi.messages("energy_fe_biz_err").size();
            MainActivity activity = start();
            activity.switchToMemberFragment();
            shadowOf(Looper.getMainLooper()).idle();
            View error = shown(activity).getView().findViewById(R.id.error_layout);
            // Waits up to 500 × 20 ms for a report beyond those counted.
            for (int i = 0; i < 500 && FeMqApi.messages("energy_fe_biz_err").size() == reported; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(error.isShown());
            List<JSONObject> messages = FeMqApi.messages("energy_fe_biz_err");
            assertEquals(reported + 1, messages.size());
            // The first report after those counted. Its body is a JSON string.
            JSONObject report = new JSONObject(messages.get(reported).getString("body"));
            assertEquals(AppConfig.MEMBER, report.getString("page_name"));
            assertEquals(LoginController.getInstance().getUid(), report.getJSONObject("user_info").getString("uid"));
        } finally {
            LocalServer.start(); // the host settings point at the local server again
        }
    }

    @Test
    public void signingOutShowsTheHomesSignInTipAgain() throws Exception {
        MainActivity activity = start();
        // Looked up once; the same view is checked after both the sign-in and the logout.
        View tip = activity.findViewById(R.id.float_login_tips_layout);
        AppSignIn.signIn(PHONE);
        assertFalse(tip.isShown());

        LoginController.getInstance().logout(activity);
        // Idle so the logout's listeners, posted to the main thread, have run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tip.isShown());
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
        // Moves the looper's clock 2 s ahead and runs what falls due.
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
        // Set after the start but before the clock reaches the check at 5 s.
        info.versionCode = 100;
        try {
            shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
            // The check answers from another thread, so this polls by wall clock for up to 10 s
            // until the dialog with its title shows.
            long end = System.currentTimeMillis() + 10000;
            while (!(ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(com.didichuxing.upgrade.R.id.tv_upgrade_title) != null)
                    && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            TextView title = ShadowDialog.getLatestDialog().findViewById(com.didichuxing.upgrade.R.id.tv_upgrade_title);
            assertEquals("新版本 2.0.0", title.getText().toString());

            // updating downloads the package into the app's files folder (the SDK keeps the folder of the
            // process's first check: this test's), then the "ready to install" notification hands it to the installer
            com.didichuxing.download.engine.load.FileProvider.getInstance().intDownloadFileStorage(activity);
            ShadowDialog.getLatestDialog().findViewById(com.didichuxing.upgrade.R.id.btn_upgrade_one_btn).performClick();
            NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            end = System.currentTimeMillis() + 10000;
            Intent install = null;
            Notification ready = null;
            // Polls for up to 10 s until a notification whose tap opens an ACTION_VIEW intent
            // appears.
            while (install == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                for (Notification shown : shadowOf(notifications).getAllNotifications()) {
                    Intent tap = shown.contentIntent == null ? null : shadowOf(shown.contentIntent).getSavedIntent();
                    if (tap != null && Intent.ACTION_VIEW.equals(tap.getAction())) {
                        install = tap;
                        ready = shown;
                    }
                }
            }
            // the app's name and the "downloaded" words stand apart
            assertEquals("Charge 下载完成", String.valueOf(ready.extras.getCharSequence(Notification.EXTRA_TITLE)));
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The package is handed over as a content Uri under the app's provider authority, not
            // as a file Uri.
            assertEquals("content", install.getData().getScheme());
            assertEquals("com.garmetro.charge.mas.upgrade.fileProvider", install.getData().getAuthority());
        } finally {
            // Inside finally, so the SDK is torn down even after a failed assertion.
            UpgradeSDK.getInstance().onDestroy();
        }
    }
}
