package com.didichuxing.bigdata.dp.locsdk;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * The location SDK's remote switches (Apollo toggles) for its logging.
 */
public final class ApolloProxy {
    private static final ApolloProxy INSTANCE = new ApolloProxy();

    private ApolloProxy() {
    }

    public static ApolloProxy getInstance() {
        return INSTANCE;
    }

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
        RestrictLatLngArea area = new RestrictLatLngArea();
        IToggle toggle = Apollo.getToggle("locsdk_restrict_latlng_area");
        area.isAllow = toggle.allow();
        if (area.isAllow && toggle.getExperiment() != null) {
            area.min_longitude = toggle.getExperiment().getParam("min_lng", area.min_longitude);
            area.max_longitude = toggle.getExperiment().getParam("max_lng", area.max_longitude);
            area.min_latitude = toggle.getExperiment().getParam("min_lat", area.min_latitude);
            area.max_latitude = toggle.getExperiment().getParam("max_lat", area.max_latitude);
            area.omage_percent = toggle.getExperiment().getParam("omega_percent", area.omage_percent);
        }
        return area;
    }

    /** A longitude/latitude box. */
    public static class RestrictLatLngArea {
        public boolean isAllow;
        public double min_longitude = -180;
        public double max_longitude = 180;
        public double min_latitude = -90;
        public double max_latitude = 90;
        public int omage_percent;
    }
}
