package com.didi.thanos.cf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.didi.thanos.weex.ThanosBridge;
import com.didi.thanos.weex.manager.ThanosBundleManager;
import com.garmetro.charge.thanos.ThanosContextProvider;
import com.garmetro.charge.ui.ac.ChargeThanosPageActivity;
import com.garmetro.garvilix.hybrid.entrance.HybridActivity;
import com.garmetro.garvilix.hybrid.entrance.HybridRoutes;
import com.garmetro.garvilix.hybrid.module.HybridModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class RouteUtilTest {

    private Activity host;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.init(app);
        HybridRoutes.register();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void pageWithoutThanosBundleOpensInTheWebContainer() {
        String url = "https://h5.example/pages/station.html?id=7";
        RouteUtil.jump(host, url);

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(HybridActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(url, ((HybridModel) next.getSerializableExtra("hybridModel")).getUrl());
    }

    private final String updateHost = System.getProperty("thanos.update.host");

    @After
    public void tearDown() {
        if (updateHost == null) {
            System.clearProperty("thanos.update.host");
        } else {
            System.setProperty("thanos.update.host", updateHost);
        }
        ThanosBundleManager.getBundles().clear();
    }

    @Test
    public void thanosPageOpensInTheAppPageContainerOnceItsBundleIsPulledFromTheServer() throws Exception {
        System.setProperty("thanos.update.host", LocalServer.start());
        ThanosContextProvider app = new ThanosContextProvider();
        CFThanosManager.sThanosProvider = app;
        boolean started = com.didi.thanos.weex.manager.ThanosManager.getInstance().isInit();
        CFThanosManager.init(app);
        if (started) { // an earlier test started Thanos before the update host was set: pull again
            com.didi.thanos.weex.manager.ThanosManager.getInstance().forceUpdate();
        }
        String url = "https://h5.example/pages/station.html";
        for (int i = 0; i < 600 && !ThanosBridge.checkValid(url); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        RouteUtil.jump(host, url);

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ChargeThanosPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("key_bundle_url"));
        assertTrue(ThanosBundleManager.getBundleUrlByUrl(url).endsWith("station.js"));
    }

    @Test
    public void h5ModeSendsEveryPageToTheWebContainer() {
        Config.setH5Mode(host, true);
        RouteUtil.jump(host, "thanos://pages/station.html");

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(HybridActivity.class.getName(), next.getComponent().getClassName());
    }
}
