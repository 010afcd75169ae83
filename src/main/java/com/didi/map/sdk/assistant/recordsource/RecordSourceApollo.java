/*
 * Reads the remote toggle that controls whether the assistant may switch to the external record
 * source, and the delay parameter from its experiment.
 */
package com.didi.map.sdk.assistant.recordsource;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public class RecordSourceApollo {

    /**
     * Cached after the first successful lookup. If the lookup returns null, each later call tries
     * again.
     */
    private static IToggle iToggle;

    public static boolean isAllowChangeRecordSource() {
        if (iToggle == null) {
            iToggle = Apollo.getToggle("map_navi_hmi_didi_assistant_record_source");
        }
        if (iToggle != null) {
            return iToggle.allow();
        }

        // A missing toggle counts as allowed.
        return true;
    }

    public static long getAppendDelayTime(){
        if (iToggle == null) {
            iToggle = Apollo.getToggle("map_navi_hmi_didi_assistant_record_source");
        }
        if (iToggle != null) {
            IExperiment exp = iToggle.getExperiment();
            if(exp != null){
                // Defaults to 1500. RecordSourceController passes this to postDelayed, so it is in
                // milliseconds.
                return exp.getParam("append_delay_time", 1500);
            }
        }

        return 1500;
    }


}
