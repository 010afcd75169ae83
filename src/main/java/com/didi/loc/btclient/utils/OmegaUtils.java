/*
 * Sends tracking events through OmegaSDK, but only while the BTApolloProxy toggle allows it.
 */
package com.didi.loc.btclient.utils;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;
import java.util.Random;

public class OmegaUtils {

    private final static Random RANDOM = new Random();

    private static boolean isSampledByPercent(int percent) {
        if (percent >= 100) {
            return true;
        }
        if (percent <= 0) {
            return false;
        }
        // nextInt(100) yields 0 to 99, so this is true for values below percent. Example: 30
        // passes on 0 to 29, which is 30% of draws.
        return !(RANDOM.nextInt(100) >= percent);
    }

    @SuppressWarnings("unchecked")
    public static void trackSampleEvent(String event, Map maps) {
        if (!BTApolloProxy.allowTrackEvent()) return;
        // A null map sends the event with no attributes.
        if (maps == null) {

            OmegaSDK.trackEvent(event);
        } else {

            OmegaSDK.trackEvent(event,maps);
        }
    }

}
