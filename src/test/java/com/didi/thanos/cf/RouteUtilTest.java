/*
 * Checks which activity RouteUtil.jump starts from a plain host activity. It must start the
 * HybridActivity web container for a page no module serves and for every page in H5 mode, and
 * ChargeThanosPageActivity once the page's bundle has been pulled from the local server. Each test
 * reads the started intent through Robolectric's shadow of the host. ThanosManager's static
 * mInstance is saved and cleared by reflection before each test and restored afterwards, and the
 * shared bundle map is emptied, so modules installed in one test do not steer another test's
 * route.
 */
package com.didi.thanos.cf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.didi.thanos.weex.ThanosBridge;
import com.didi.thanos.weex.manager.ThanosBundleManager;
import com.garmetro.charge.thanos.ThanosContextProvider;
import com.garmetro.charge.ui.ac.ChargeThanosPageActivity;
import com.garmetro.garvilix.hybrid.entrance.HybridActivity;
import com.garmetro.garvilix.hybrid.module.HybridModel;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import localserver.LocalServer;
import localserver.ServerAnswers;

@RunWith(RobolectricTestRunner.class)
public class RouteUtilTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private Activity host;
    private Object previousManager;

    @Before
    public void setUp() throws Exception {
        // ThanosManager is a process-wide singleton whose installed-module record outlives an earlier
        // test's app: the test starts its own, as the app's start does.
        previousManager = managerField().get(null);
        managerField().set(null, null);
        // A fully set-up activity is needed so jump can start activities from it and its shadow
        // records the intent.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void pageWithoutThanosBundleOpensInTheWebContainer() {
        String url = "https://h5.example/pages/notice.html?id=7"; // no module serves this page
        RouteUtil.jump(host, url);

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(HybridActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(url, ((HybridModel) next.getSerializableExtra("hybridModel")).getUrl());
    }

    private static java.lang.reflect.Field managerField() throws Exception {
        // The private static field is looked up by name, so renaming mInstance makes every test
        // here fail in setUp with NoSuchFieldException.
        java.lang.reflect.Field field = com.didi.thanos.weex.manager.ThanosManager.class.getDeclaredField("mInstance");
        field.setAccessible(true);
        return field;
    }

    @After
    public void tearDown() throws Exception {
        managerField().set(null, previousManager);
        // getBundles is static, so bundles pulled by one test are dropped here; otherwise a later
        // test would start with them already present.
        ThanosBundleManager.getBundles().clear();
    }

    @Test
    public void thanosPageOpensInTheAppPageContainerOnceItsBundleIsPulledFromTheServer() throws Exception {
        LocalServer.start();
        ThanosContextProvider app = new ThanosContextProvider();
        // The same provider object is stored in the static field and handed to init.
        CFThanosManager.sThanosProvider = app;
        CFThanosManager.init(app);
        String url = "https://h5.example/pages/station.html";
        // Polls at most 600 times at 50 ms, about 30 seconds, and idles the main looper each round
        // so work posted to the main thread runs; the loop stops as soon as checkValid accepts the
        // URL.
        for (int i = 0; i < 600 && !ThanosBridge.checkValid(url); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        RouteUtil.jump(host, url);

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ChargeThanosPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("key_bundle_url"));
        // The bundle URL mapped for the page must end in station.js, which ties the route to the
        // bundle that was just pulled.
        assertTrue(ThanosBundleManager.getBundleUrlByUrl(url).endsWith("station.js"));
    }

    @Test
    public void h5ModeSendsEveryPageToTheWebContainer() {
        // With H5 mode on, even a thanos-scheme URL must go to HybridActivity.
        Config.setH5Mode(host, true);
        RouteUtil.jump(host, "thanos://pages/station.html");

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(HybridActivity.class.getName(), next.getComponent().getClassName());
    }
}
