/*
 * Gates event tracking on the remote toggle "bt_track_event_sample". The toggle is looked up once,
 * when the class is initialized, and asked again on each call.
 */
package com.didi.loc.btclient.utils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.HashMap;

public class BTApolloProxy {

    private static IToggle mTrackEventSampleToggle = Apollo.getToggle("bt_track_event_sample");
    private static HashMap<String, Long> sampleRecords = new HashMap<>();

    public static boolean allowTrackEvent() {
        return mTrackEventSampleToggle.allow();
    }
}
