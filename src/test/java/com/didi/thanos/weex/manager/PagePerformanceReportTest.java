/*
 * Checks that a Weex page, rendered on an engine started by ThanosWXEngine.initSDKEngine, emits
 * its performance events only once it is destroyed. The tracked-event list is cleared first. ids()
 * keeps only event ids that start with OMGTHPerf or end in _performance, so unrelated tracked
 * events do not affect the asserts. The static CFThanosManager.sThanosProvider is captured when
 * the test object is built and restored after each test.
 */
package com.didi.thanos.weex.manager;

import static org.junit.Assert.assertTrue;

import com.didi.thanos.cf.CFThanosManager;
import com.didi.thanos.weex.ThanosContext;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.garmetro.charge.thanos.ThanosContextProvider;
import com.taobao.weex.WXSDKInstance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A rendered page reports its performance once it is destroyed. */
@RunWith(RobolectricTestRunner.class)
public class PagePerformanceReportTest {

    /**
     * The provider is captured at construction, before the test replaces it, so tearDown can put
     * it back.
     */
    private final ThanosContext provider = CFThanosManager.sThanosProvider;

    @After
    public void tearDown() {
        CFThanosManager.sThanosProvider = provider;
    }

    @Test
    public void destroyedPageReportsItsPerformance() {
        // the engine as ThanosManager starts it, without the bundle pull of ThanosManager.init
        ThanosContextProvider app = new ThanosContextProvider();
        CFThanosManager.sThanosProvider = app;
        ThanosWXEngine.initSDKEngine(app.getAppContext(), app.getThanosConfig(), app.getOptions());
        // Clearing the tracked events makes the empty check below refer only to this page.
        OmegaSDK.clearTrackedEvents();
        WXSDKInstance page = new WXSDKInstance(RuntimeEnvironment.getApplication());
        // A one-line comment serves as the bundle source; the page is named station.
        page.render("station", "// bundle", null, null, null);
        // Right after render, no matching event may have been tracked yet.
        assertTrue(ids().isEmpty());

        page.destroy();
        assertTrue(ids().contains("OMGTHPerformance"));
        assertTrue(ids().contains("tech_cross_platform_performance"));
    }

    private static java.util.List<String> ids() {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (Event event : OmegaSDK.getTrackedEvents()) {
            if (event.getEventId().startsWith("OMGTHPerf") || event.getEventId().endsWith("_performance")) {
                ids.add(event.getEventId());
            }
        }
        return ids;
    }
}
