package com.didi.thanos.cf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didi.thanos.core_sdk.hybrid.WXFusionModule;
import com.didi.thanos.core_sdk.map.DDMapComponent;
import com.didi.thanos.weex.manager.ThanosManager;
import com.garmetro.charge.hybrid.OilNavigatorModule;
import com.garmetro.charge.thanos.ThanosContextProvider;
import com.garmetro.charge.thanos.module.OilBridgeModule;
import com.garmetro.charge.ui.ac.ChargeThanosPageActivity;
import com.taobao.weex.WXSDKEngine;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;
import localserver.ServerAnswers;

/** The app's Thanos start: ThanosManager gets its context by SPI and registers the app's Weex modules. */
@RunWith(RobolectricTestRunner.class)
public class CFThanosContextProviderTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    @Test
    public void appStartGivesWeexPagesTheAppModulesAndFusion() throws Exception {
        LocalServer.start();
        ThanosContextProvider app = new ThanosContextProvider();
        // The provider is set before init, as the app's start sets it.
        CFThanosManager.sThanosProvider = app;
        // The bundle update server is the local one.
        CFThanosManager.init(app);

        // ThanosManager finds its context through SPI, so the context is a
        // CFThanosContextProvider, not the provider passed to init.
        assertTrue(ThanosManager.getInstance().getThanosContext() instanceof CFThanosContextProvider);
        // Module and component registrations are global to WXSDKEngine, so they hold for every
        // later Weex page.
        assertEquals(WXFusionModule.class, WXSDKEngine.getModule("Fusion"));
        assertEquals(OilBridgeModule.class, WXSDKEngine.getModule("Bridge"));
        // The app's navigator replaces the container's own.
        assertEquals(OilNavigatorModule.class, WXSDKEngine.getModule("navigator"));
        assertEquals(DDMapComponent.class, WXSDKEngine.getComponent("DDMap"));
        // Thanos pages open in the app's own page activity.
        assertEquals(ChargeThanosPageActivity.class, ThanosManager.getInstance().getThanosContext().getThanosActivityClass());
    }
}
