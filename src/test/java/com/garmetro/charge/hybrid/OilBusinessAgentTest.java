/*
 * Checks the URL allow-list of two web-bridge agents: the one that FusionExports.register leaves
 * in FusionEngine, and a FusionAgent made directly. The second must accept the same host and
 * refuse the same other host.
 */
package com.garmetro.charge.hybrid;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.onehybrid.BusinessAgent;
import com.didi.onehybrid.FusionEngine;
import com.didi.payment.base.view.webview.fusion.FusionAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OilBusinessAgentTest {

    @Test
    public void onlyTrustedHostsAndTheirSubdomainsAreWhite() {
        Application app = RuntimeEnvironment.getApplication();
        FusionExports.register(app);
        BusinessAgent agent = FusionEngine.getBusinessAgent();

        // The accepted cases are the host itself, a subdomain written in different case, and a
        // host with no scheme. The refused cases are a host that only ends with the trusted name,
        // a URL that holds the trusted name only in its query, and an empty string.
        assertTrue(agent.isWhiteUrl(app, "https://trusted02.example/station?id=1"));
        assertTrue(agent.isWhiteUrl(app, "https://h5.TRUSTED02.example/page"));
        assertTrue(agent.isWhiteUrl(app, "trusted19.example/path"));
        assertFalse(agent.isWhiteUrl(app, "https://eviltrusted02.example/"));
        assertFalse(agent.isWhiteUrl(app, "https://other.example/?u=trusted02.example"));
        assertFalse(agent.isWhiteUrl(app, ""));
    }

    @Test
    public void payWebAgentTrustsTheSameHosts() {
        Application app = RuntimeEnvironment.getApplication();
        FusionAgent agent = new FusionAgent(app);

        assertTrue(agent.isWhiteUrl(app, "https://trusted02.example/pay"));
        assertFalse(agent.isWhiteUrl(app, "https://other.example/pay"));
    }
}
