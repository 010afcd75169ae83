/*
 * Holds the values for one end-of-session event; DqrStatisticsWrapper.stopTrack fills it field by
 * field, and makeMap turns it into a new key-value map on every call.
 */
package com.didi.dqr.statistics;

import java.util.HashMap;
import java.util.Map;

public class TrackEndData {
    /**
     * A -1 or "-1" default marks a value that was never filled in; this matches the defaults the
     * wrapper uses.
     */
    long consuming_binarization = -1;
    long consuming_decode = -1;
    long consuming_position = -1;
    long consuming_camera = -1;
    String decode_provider = "-1";
    int decode_type = -1;
    String error_reason = "-1";
    String code = "";
    int mode = -1;
    int scan_is_light_on = -1;
    int scan_zoom = -1;
    String session_id = "-1";
    long time_consuming = -1;
    long track_time_ms = -1;
    String dqr_version = "1.0.5.22";

    public Map<String, Object> makeMap() {
        Map<String, Object> data = new HashMap<>();
        data.put("consuming_decode", consuming_decode);
        data.put("consuming_position", consuming_position);
        // same value as consuming_position under a second key
        data.put("consuming_finder_pattern", consuming_position);
        data.put("consuming_binarization", consuming_binarization);
        data.put("consuming_camera", consuming_camera);
        data.put("decode_provider", decode_provider);
        data.put("decode_type", decode_type);
        data.put("error_reason", error_reason);
        data.put("mode", mode);
        data.put("scan_is_light_on", scan_is_light_on);
        data.put("scan_zoom", scan_zoom);
        data.put("session_id", session_id);
        data.put("time_consuming", time_consuming);
        data.put("track_time_ms", track_time_ms);
        data.put("dqr_version", dqr_version);
        // The decoded code is reported under the key "url"; it stays empty unless the caller
        // assigns it.
        data.put("url", code);
        return data;
    }
}
