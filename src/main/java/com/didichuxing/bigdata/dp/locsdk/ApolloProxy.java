package com.didichuxing.bigdata.dp.locsdk;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * The location SDK's remote switches (Apollo toggles) for its logging.
 */
public final class ApolloProxy {
    /**
     * A stateless singleton. Each method reads its toggle again, so a changed toggle shows on the
     * next call.
     */
    private static final ApolloProxy INSTANCE = new ApolloProxy();

    private ApolloProxy() {
    }

    public static ApolloProxy getInstance() {
        return INSTANCE;
    }

    /**
     * These three answer only the toggle's allow(); no parameters are read and nothing is cached.
     */
    public boolean supportLogBamaiUnencrypt() {
        return Apollo.getToggle("locsdk_log_bamai_unencrypt").allow();
    }

    public boolean supportWriteLog4DrivingRecorder() {
        return Apollo.getToggle("locsdk_log_driving_recorder").allow();
    }

    public boolean supportLogBamaiInDetail() {
        return Apollo.getToggle("locsdk_log_bamai_detail").allow();
    }

    /**
     * The box that fixes must fall in (toggle "locsdk_restrict_latlng_area"): off unless the
     * toggle allows it, bounds and report sampling percent from its parameters.
     */
    public static RestrictLatLngArea getRestrictLatLngArea() {
        // The area starts with whole-world bounds, isAllow false and percent 0. With the toggle
        // off, it is returned like that.
        RestrictLatLngArea area = new RestrictLatLngArea();
        IToggle toggle = Apollo.getToggle("locsdk_restrict_latlng_area");
        area.isAllow = toggle.allow();
        // Each parameter falls back to the field's current value, converted to double by that
        // default. If only min_lng=73 is set, the box runs from 73 to 180 east and covers every
        // latitude.
        if (area.isAllow && toggle.getExperiment() != null) {
            area.min_longitude = toggle.getExperiment().getParam("min_lng", area.min_longitude);
            area.max_longitude = toggle.getExperiment().getParam("max_lng", area.max_longitude);
            area.min_latitude = toggle.getExperiment().getParam("min_lat", area.min_latitude);
            area.max_latitude = toggle.getExperiment().getParam("max_lat", area.max_latitude);
            // Read under the key omega_percent. It stays 0 when the key is absent.
            area.omage_percent = toggle.getExperiment().getParam("omega_percent", area.omage_percent);
        }
        return area;
    }

    /**
     * How many recent fixes and cells the cache keeps for the next network-location request
     * (toggle "locsdk_cache_loc_params"), and whether it outlives the process; the defaults unless
     * the toggle allows its parameters.
     */
    public static LocsdkCacheLocParams getLocsdkCacheLocParams() {
        // Unlike the area, these defaults (keep, counts of 3) stand whenever the toggle is off or
        // has no experiment.
        LocsdkCacheLocParams params = new LocsdkCacheLocParams();
        IToggle toggle = Apollo.getToggle("locsdk_cache_loc_params");
        if (toggle.allow() && toggle.getExperiment() != null) {
            // Read as an int: 1 keeps the cache and any other number drops it. An absent key gives
            // 1 and keeps it.
            params.save_to_local = toggle.getExperiment().getParam("save_to_local", 1) == 1;
            // Each count keeps its default of 3 when its key is absent.
            params.req_nlp_pre_nlp_count = toggle.getExperiment().getParam("pre_nlp_count", params.req_nlp_pre_nlp_count);
            params.req_nlp_pre_gps_count = toggle.getExperiment().getParam("pre_gps_count", params.req_nlp_pre_gps_count);
            params.req_nlp_pre_sys_nlp_count = toggle.getExperiment().getParam("pre_sys_nlp_count", params.req_nlp_pre_sys_nlp_count);
            params.req_nlp_cell_precells_count = toggle.getExperiment().getParam("precells_count", params.req_nlp_cell_precells_count);
        }
        return params;
    }

    /** The location cache's sizes (0 turns one list off). */
    public static class LocsdkCacheLocParams {
        public boolean save_to_local = true;
        public int req_nlp_pre_nlp_count = 3;
        public int req_nlp_pre_gps_count = 3;
        public int req_nlp_pre_sys_nlp_count = 3;
        public int req_nlp_cell_precells_count = 3;

        @Override
        public String toString() {
            // With the defaults this gives "save:true, nlp:3, gps:3, sysnlp:3, cells:3".
            return "save:" + save_to_local + ", nlp:" + req_nlp_pre_nlp_count + ", gps:" + req_nlp_pre_gps_count
                    + ", sysnlp:" + req_nlp_pre_sys_nlp_count + ", cells:" + req_nlp_cell_precells_count;
        }
    }

    /**
     * The drift monitor's thresholds (toggle "locsdk_monitor_switchs"), null (no monitoring) unless
     * the toggle allows it.
     */
    public static LocsdkMonitorParams getMonitorSwitchsParams() {
        IToggle toggle = Apollo.getToggle("locsdk_monitor_switchs");
        // Returns null rather than defaults, so callers must read null as monitoring off.
        if (!toggle.allow()) {
            return null;
        }
        LocsdkMonitorParams params = new LocsdkMonitorParams();
        // A toggle that is on but has no experiment gives the defaults: 100% reported, 100 m/s,
        // 5000 ms, 1000 m.
        if (toggle.getExperiment() != null) {
            params.loc_drift_nlp_percent = toggle.getExperiment().getParam("loc_drift_nlp_percent", params.loc_drift_nlp_percent);
            params.loc_drift_nlp_max_speed_ms = toggle.getExperiment().getParam("loc_drift_nlp_max_speed_ms", params.loc_drift_nlp_max_speed_ms);
            params.loc_drift_nlp_min_gap_time = toggle.getExperiment().getParam("loc_drift_nlp_min_gap_time", params.loc_drift_nlp_min_gap_time);
            params.loc_drift_nlp_min_gap_dis = toggle.getExperiment().getParam("loc_drift_nlp_min_gap_dis", params.loc_drift_nlp_min_gap_dis);
            params.loc_drift_nlp_max_speed_ms_ngps = toggle.getExperiment().getParam("loc_drift_nlp_max_speed_ms_ngps", params.loc_drift_nlp_max_speed_ms_ngps);
            params.loc_drift_nlp_min_gap_time_ngps = toggle.getExperiment().getParam("loc_drift_nlp_min_gap_time_ngps", params.loc_drift_nlp_min_gap_time_ngps);
            params.loc_drift_nlp_min_gap_dis_ngps = toggle.getExperiment().getParam("loc_drift_nlp_min_gap_dis_ngps", params.loc_drift_nlp_min_gap_dis_ngps);
        }
        return params;
    }

    /**
     * A network fix drifts when it lies at least min_gap_dis (m) from the fix before it within
     * min_gap_time (ms), or implies a speed of at least max_speed_ms (m/s); percent of the drifts
     * are reported. The _ngps values apply when no GPS fix came before.
     */
    public static class LocsdkMonitorParams {
        /**
         * With these defaults, a network fix 600 m from the one before it, 5 s later, implies 120
         * m/s and counts as a drift.
         */
        public int loc_drift_nlp_percent = 100;
        public int loc_drift_nlp_max_speed_ms = 100;
        public int loc_drift_nlp_min_gap_time = 5000;
        public int loc_drift_nlp_min_gap_dis = 1000;
        public int loc_drift_nlp_max_speed_ms_ngps = 100;
        public int loc_drift_nlp_min_gap_time_ngps = 5000;
        public int loc_drift_nlp_min_gap_dis_ngps = 1000;

        @Override
        public String toString() {
            // Each pair prints as the with-GPS value, then the _ngps value, e.g. "speed:100/100"
            // for the defaults.
            return "percent:" + loc_drift_nlp_percent + ", speed:" + loc_drift_nlp_max_speed_ms + "/" + loc_drift_nlp_max_speed_ms_ngps
                    + ", gapt:" + loc_drift_nlp_min_gap_time + "/" + loc_drift_nlp_min_gap_time_ngps
                    + ", gapd:" + loc_drift_nlp_min_gap_dis + "/" + loc_drift_nlp_min_gap_dis_ngps;
        }
    }

    /** A longitude/latitude box. */
    public static class RestrictLatLngArea {
        /**
         * False when the toggle is off. The bounds are then the whole world.
         */
        public boolean isAllow;
        /**
         * The defaults span the whole world, so an allowed toggle that sets no bounds restricts
         * nothing.
         */
        public double min_longitude = -180;
        public double max_longitude = 180;
        public double min_latitude = -90;
        public double max_latitude = 90;
        /**
         * Percent of reports kept. 0 keeps none when it is passed to
         * OmegaUtils.isSampledByPercent.
         */
        public int omage_percent;
    }
}
