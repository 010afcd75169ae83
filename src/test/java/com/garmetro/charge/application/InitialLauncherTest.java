package com.garmetro.charge.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.didi.mapbizinterface.common.AppStateMonitor;
import com.didi.onehybrid.jsbridge.WebViewJavascriptBridge;
import com.didi.sdk.util.SystemUtil;
import com.didi.universal.pay.sdk.util.RavenUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.garmetro.charge.launch.PrivacyUtils;
import com.garmetro.charge.share.ShareModule;
import com.huawei.agconnect.common.network.AccessNetworkManager;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import localserver.ServerAnswers;

/** The main-process set up and its start tasks after consent. */
@RunWith(RobolectricTestRunner.class)
public class InitialLauncherTest {
    /**
     * Each test gets fresh local server answers, so a test can rely on the server state it sets
     * up.
     */
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /** Stopped after the test, so the app-state monitor does not stay in the foreground. */
    private ActivityController<Activity> screen;

    @After
    public void nextProcessStartsWithoutConsent() {
        if (screen != null) {
            // Pause comes before stop, as in the activity lifecycle. Only after stop does the
            // monitor leave the foreground.
            screen.pause().stop();
        }
        // the state is kept per process: the next test's ChargeApplication must not see it
        PrivacyUtils.saveState(-1);
    }

    @Test
    public void afterConsentTheStartTasksSetUpTheSdks() throws Exception {
        // Consent is saved before the start, because initMainProcess runs its start tasks only
        // after consent.
        PrivacyUtils.saveState(1);
        // a new process: an earlier test's start (same JVM) must not stand in for this one's
        Field initial = InitialLauncher.class.getDeclaredField("sIsInitial");
        // The field is private. Setting it back to false lets initMainProcess run its tasks again
        // in this JVM.
        initial.setAccessible(true);
        ((AtomicBoolean) initial.get(null)).set(false);
        InitialLauncher.initMainProcess();
        // Waits up to 500 rounds of 20 ms (about 10 s) and idles the main looper each round so
        // posted work runs. Omega comes last, so the other checks below follow this wait.
        for (int i = 0; i < 500 && !OmegaSDK.isInit(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // OmegaTask runs only after SystemUtilTask and WSGTask (its dependencies).
        assertTrue(OmegaSDK.isInit());
        assertTrue(AccessNetworkManager.getInstance().isAccessNetwork());
        // SystemUtilTask, PaySDKTask (Raven), FusionTask (the page modules) and WSGTask (the
        // security SDK's web module) ran
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), SystemUtil.getPackageName());
        assertTrue(RavenUtil.isInit());
        assertTrue(WebViewJavascriptBridge.namespaceMap.containsKey(ShareModule.EXPORT_NAME));
        assertTrue(WebViewJavascriptBridge.namespaceMap.containsKey("WSGHybridModule"));
        // GlobalLifeCycleTask: the app-state monitor follows the activities
        screen = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(AppStateMonitor.AppState.FOREGROUND, AppStateMonitor.getInstance().getAppState());
    }
}
