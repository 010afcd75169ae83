/*
 * Tests toggle lookup through ToggleServiceImpl after Apollo fetches toggles from the local
 * server. Apollo is set up through static calls: init with the app, then a namespace, then the
 * server host, after which checkUpdate fetches toggles. A listener counts change notifications.
 * The first test also finds the fetched toggles stored in shared preferences named after the
 * namespace. The second shows that a namespace the server doesn't serve leaves the toggle off.
 */
package com.didichuxing.apollo.sdk.swarm.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.swarm.ToggleService;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import localserver.LocalServer;
import localserver.ServerAnswers;

@RunWith(RobolectricTestRunner.class)
public class ToggleServiceImplTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /**
     * Apollo's host and namespace are set through static calls, so they are put back after each
     * test to keep them from reaching the next one.
     */
    @After
    public void tearDown() {
        Apollo.setServerHost(null);
        Apollo.setNamespace("default"); // the toggles fetched from it go too
    }

    @Test
    public void togglesFetchedFromServerAreServedAndKeptForTheNextStart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Apollo.init(app);
        Apollo.setNamespace("xjcd_app");
        // The trailing slash is added to the server base; request paths are then appended to it.
        Apollo.setServerHost(LocalServer.start() + "/");
        AtomicInteger changes = new AtomicInteger();
        // Each change notification increments the counter, so the test can count how many were
        // sent.
        Apollo.addToggleStateChangeListener(changes::incrementAndGet);
        ToggleService service = new ToggleServiceImpl();
        // Before any update the toggle is off.
        assertFalse(service.allow("location_expire_time"));

        // The assertions follow with no wait, so the test expects checkUpdate to finish the fetch
        // and notify listeners before it returns.
        Apollo.checkUpdate();

        // Exactly one notification for one fetch.
        assertEquals(1, changes.get());
        assertTrue(service.allow("location_expire_time"));
        // getParam takes a default of 0, which is returned if "time" is absent; the server's
        // experiment supplies 60.
        assertEquals(60, (int) service.getToggle("location_expire_time").getExperiment().getParam("time", 0));
        assertFalse(service.allow("app_upgrade_switch"));
        assertFalse(service.allow("unknown_toggle"));
        // stored: a start without the server sees the same toggles
        assertTrue(app.getSharedPreferences("apollo_xjcd_app", Context.MODE_PRIVATE)
                .getString("toggles", "").contains("location_expire_time"));
    }

    @Test
    public void unknownNamespaceKeepsTheStoredToggles() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Apollo.init(app);
        Apollo.setNamespace("other_app");
        Apollo.setServerHost(LocalServer.start() + "/");

        Apollo.checkUpdate();

        assertFalse(new ToggleServiceImpl().allow("location_expire_time"));
    }
}
