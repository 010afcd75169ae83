/*
 * Forwards analytics events to OmegaSDK only while the Apollo toggle
 * "Android_tts_omega_share_toggle" allows it, and logs each event sent. trackEvent prefers a
 * prebuilt Event from the data object and otherwise sends its id, label and attributes.
 */
package com.didi.speechsynthesizer.util;

import com.didi.speechsynthesizer.data.OmegaEventData;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;

public class OmegaTracker {

    public static void trackEvent(OmegaEventData omegaEvent) {
        if (isShareEnabled() && omegaEvent != null) {
            Event event = omegaEvent.getEvent();
            if (event != null) {
                OmegaSDK.trackEvent(event);
            } else {
                OmegaSDK.trackEvent(omegaEvent.getEventId(), omegaEvent.getEventLabel(), omegaEvent.getAttrs());
            }
            SpeechLogger.logD("omega", "------ omegaEvent =  " + omegaEvent.toString());
        }
    }

    public static void trackEventId(String eventId) {
        if (isShareEnabled()) {
            OmegaSDK.trackEvent(eventId);
            SpeechLogger.logD("omega", "------ eventId =  " + eventId);
        }
    }

    /**
     * Checked on every tracking call rather than cached in this class.
     */
    private static boolean isShareEnabled() {
        return Apollo.getToggle("Android_tts_omega_share_toggle").allow();
    }

}
