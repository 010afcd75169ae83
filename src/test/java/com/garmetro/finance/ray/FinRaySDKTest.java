/*
 * Sends two tracking calls from a Hummer page through the MFERayTracker bridge. It checks that
 * both reach OmegaSDK, while the Raven config for fin_app gets the user's uid only after the
 * whitelisted event.
 */
package com.garmetro.finance.ray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.register.HummerRegister$$mfe_bridge_hummer;
import com.didi.raven.RavenSdk;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.garmetro.finance.ray.event.UserInfoCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FinRaySDKTest {

    @Test
    public void eventGoesToOmegaAndToRavenOnlyWhenWhitelisted() {
        // Omega's recorded events are cleared first, so the count of two below covers only this
        // test's calls.
        OmegaSDK.clearTrackedEvents();
        FinRaySDK.uploadRaven(true);
        FinRaySDK.setRavenWhiteList(new ArrayList<>(Collections.singletonList("pay_click")));
        // This callback is the only source of u42, which is what the last assertion looks for in
        // the Raven config.
        FinRaySDK.setUserInfoCallback(new UserInfoCallback() {
            @Override
            public String getUid() {
                return "u42";
            }

            @Override
            public String getPhone() {
                return "13800000000";
            }
        });
        // a Hummer page tracks through the MFERayTracker bridge
        HummerContext page = new HummerContext(RuntimeEnvironment.getApplication());
        HummerRegister$$mfe_bridge_hummer.init(page);
        String params = "{\"isRaven\":true}";

        page.invoke("MFERayTracker", 0, "trackEvent", "fin_app", "other_click", params);
        // other_click is not on the whitelist, so nothing puts a uid key into fin_app's Raven
        // config.
        assertFalse(RavenSdk.getInstance().getConfig("fin_app").containsKey("uid"));

        page.invoke("MFERayTracker", 0, "trackEvent", "fin_app", "pay_click", params);

        List<Event> events = OmegaSDK.getTrackedEvents();
        // Both events reach Omega whatever the whitelist says; the second one is pay_click.
        assertEquals(2, events.size());
        assertEquals("pay_click", events.get(1).getEventId());
        assertTrue(RavenSdk.getInstance().getConfig("fin_app").containsValue("u42"));
    }
}
