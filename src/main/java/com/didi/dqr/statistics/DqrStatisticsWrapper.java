/*
 * Collects the statistics of one scan session and reports them as start and end events through a
 * replaceable IDqrStatistics, which is DqrStatisticsOmegaImpl by default. startTrack resets the
 * state, creates a random session id and sends a pair of start events. Between startTrack and
 * stopTrack, the stash and stage methods write zoom, light, result, reason, code, provider and
 * per-stage timings into shared fields. stopTrack copies these fields into a TrackEndData, sends a
 * success or fail pair, and resets. Stash calls made outside a session are ignored, and callers
 * reach one shared instance through getWrapper.
 */
package com.didi.dqr.statistics;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DqrStatisticsWrapper {
    //tracking
    private String curSessionId = null;
    /**
     * Kept from startTrack so that stopTrack can report the same decode type.
     */
    private int curDecodeType = 0;
    /**
     * Session start time; 0 means no session has started, and stopTrack then reports a duration of
     * 0.
     */
    private long lastTrackMs = 0;

    // save value
    private int stashZoomIndex = -1;
    private int stashLightState = -1;
    private boolean stashResult = false;
    private String stashReason = "-1";
    private String stageCode = "";
    private String stashProvider = "-1";

    // params collected
    private long stageConsumingBinarization = -1;
    private long stageConsumingPosition = -1;
    private long stageConsumingDecode = -1;
    private long stageConsumingCamera = -1;

    /**
     * Can be swapped with setEventTrackingImpl, for example for MockDqrStatisticsImpl, which only
     * logs.
     */
    private IDqrStatistics IMPL = new DqrStatisticsOmegaImpl();

    public void setEventTrackingImpl(IDqrStatistics et) {
        IMPL = et;
    }

    private String makeSessionId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Holder class: the single instance is built when Inner is first loaded, which happens on the
     * first getWrapper call, and the JVM's class initialization guarantees it is built only once.
     */
    private static class Inner {
        private final static DqrStatisticsWrapper wrapper = new DqrStatisticsWrapper();
    }

    public void stashZoom(int index) {
        if (isNotTracking()) {
            return;
        }
        stashZoomIndex = index;
    }

    public void stashLightState(int isLightOn) {
        if (isNotTracking()) {
            return;
        }
        stashLightState = isLightOn;
    }

    public void markSuccess() {
        if (isNotTracking()) {
            return;
        }
        stashResult = true;
    }

    public void stashReason(String reason) {
        if (isNotTracking()) {
            return;
        }
        stashReason = reason;
    }

    public void stashCode(String code) {
        if (isNotTracking()) {
            return;
        }
        // An empty code is ignored, so a non-empty code stashed earlier in the session is kept.
        if (!code.isEmpty()) {
            stageCode = code;
        }
    }

    public void stashProvider(String provider) {
        if (isNotTracking()) {
            return;
        }
        stashProvider = provider;
    }

    /**
     * curSessionId is non-null only between startTrack and the next stopTrack or reset.
     */
    private boolean isNotTracking() {
        return curSessionId == null;
    }

    public void startTrack(int decodeType) {
        // Resetting first drops any values left by a session that never reached stopTrack.
        reset();
        curSessionId = makeSessionId();
        Map<String, Object> data = new HashMap<>();
        data.put("session_id", curSessionId);
        data.put("decode_type", decodeType);
        curDecodeType = decodeType;
        lastTrackMs = System.currentTimeMillis();
        data.put("dqr_version", "1.0.5.22");
        data.put("track_time_ms", lastTrackMs);
        data.put("mode", -1);
        // The same map is sent under both start event ids.
        IMPL.trackEvent("tech_dqr_statistics_start", data);
        IMPL.trackEvent("tech_qj_dqr_statistics_start", data);
    }

    public IDqrStatistics getIMPL() {
        return IMPL;
    }

    public IToggle getToggle(String name) {
        return Apollo.getToggle(name);
    }

    public void stage(ConsumingStage stage, long consuming) {
        if (isNotTracking()) {
            return;
        }
        // Negative timings are clamped, so -5 becomes 0, while a stage never reported keeps -1 and
        // stays distinct from a measured 0.
        if (consuming < 0) {
            consuming = 0;
        }
        switch (stage) {
            case Binarization:
                stageConsumingBinarization = consuming;
                break;
            case Position:
                stageConsumingPosition = consuming;
                break;
            case Decode:
                stageConsumingDecode = consuming;
                break;
            case Camera:
                stageConsumingCamera = consuming;
                break;
            default:
        }
    }

    public void stopTrack() {
        if (isNotTracking()) {
            return;
        }
        long curTrack = System.currentTimeMillis();
        TrackEndData data = new TrackEndData();
        data.session_id = curSessionId;
        data.decode_type = curDecodeType;
        data.track_time_ms = curTrack;
        // A session started at 1000 ms and stopped at 1250 ms reports 250.
        data.time_consuming = (lastTrackMs == 0) ? 0 : (curTrack - lastTrackMs);
        data.error_reason = (stashReason != null) ? stashReason : "-1";
        data.scan_zoom = stashZoomIndex;
        data.scan_is_light_on = stashLightState;
        data.decode_provider = stashProvider;
        data.consuming_binarization = stageConsumingBinarization;
        data.consuming_position = stageConsumingPosition;
        data.consuming_decode = stageConsumingDecode;
        data.consuming_camera = stageConsumingCamera;
        // makeMap builds a new map on each call, so each event gets its own map. The code is set
        // only after the first success event, so that event carries an empty url and the second
        // one carries the stashed code.
        if (stashResult) {
            IMPL.trackEvent("tech_dqr_statistics_success", data.makeMap());
            data.code = stageCode;
            IMPL.trackEvent("tech_qj_dqr_statistics_success", data.makeMap());
        } else {
            IMPL.trackEvent("tech_dqr_statistics_fail", data.makeMap());
            IMPL.trackEvent("tech_qj_dqr_statistics_fail", data.makeMap());
        }
        // Clearing the session id makes later stash calls no-ops until the next startTrack.
        reset();
    }

    public void reset() {
        stageConsumingDecode = -1;
        stageConsumingBinarization = -1;
        stageConsumingPosition = -1;
        curDecodeType = 0;
        curSessionId = null;
        lastTrackMs = 0;
        stashResult = false;
        stashZoomIndex = -1;
        stageCode = "";
        stashReason = "-1";
        stashLightState = -1;
    }

    public static DqrStatisticsWrapper getWrapper() {
        return Inner.wrapper;
    }
}
