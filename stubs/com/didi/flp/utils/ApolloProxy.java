/*
 * Stand-in for the fused location SDK's remote-toggle reader: reads the toggles named in
 * com.didi.flp.Const through Apollo; a toggle that is off gives the provider's own default.
 */
package com.didi.flp.utils;

import com.didi.flp.Const;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public final class ApolloProxy {
    private static final ApolloProxy INSTANCE = new ApolloProxy();

    public static ApolloProxy getInstance() {
        return INSTANCE;
    }

    private static IExperiment on(String name) {
        IToggle toggle = Apollo.getToggle(name);
        return toggle.allow() ? toggle.getExperiment() : null;
    }

    private static boolean param(String toggle, String key, boolean whenOff) {
        IExperiment exp = on(toggle);
        return exp == null ? whenOff : exp.getParam(key, 0) == 1;
    }

    public boolean requestAllowBluetoothAbsoluteLoc() {
        return param(Const.AB_FLP_BLUETOOTH_ABSOLUTE_LOC, Const.AB_FLP_APPLY_BLUETOOTH_ABSOLUTE_LOC, false);
    }

    public boolean requestUseBluetoothLocInTunnel() {
        return param(Const.APOLLO_START_BLUETOOTH_LOC, Const.APOLLO_START_BLUETOOTH_LOC_PARAM_USE_IN_TUNNEL, true);
    }

    public boolean requestUseBluetoothLocExitingTunnel() {
        return param(Const.APOLLO_START_BLUETOOTH_LOC, Const.APOLLO_START_BLUETOOTH_LOC_PARAM_USE_EXITING_TUNNEL, true);
    }

    public boolean requestUploadBtLoc4Statistics() {
        return on(Const.AB_FLP_SDK_BT_LOC_4_STATISTICS) != null;
    }

    public long requestBluetoothRelativeLocTime() {
        IExperiment exp = on(Const.AB_FLP_BLUETOOTH_RELATIVE_LOC_TIME);
        return exp == null ? 300 : exp.getParam(Const.AB_FLP_BLUETOOTH_RELATIVE_LOC_TIME_PARAM, 300);
    }

    public boolean requestAllowUpdateTunnelFlag() {
        return param(Const.AB_FLP_UPDATE_TUNNEL, Const.AB_FLP_UPDATE_TUNNEL_PARAM_ENABLE, false);
    }

    public boolean requestGpsOutInTunnel() {
        return param(Const.AB_FLP_SDK_GPS_OUT_TUNNEL, Const.AB_FLP_SDK_GPS_OUT_TUNNEL_PARAM_ENABLE, false);
    }

    public boolean requestAllowVDRElevatedRoadDetaction() {
        return on(Const.AB_VDR_ELEVATED_ROAD) != null;
    }

    /** The four NLP intervals in ms (normal min/max, fusion min/max), or null: no network queries. */
    public long[] requestNLPConfigure() {
        IExperiment exp = on(Const.AB_NLP_REQ_CONFIG);
        if (exp == null) {
            return null;
        }
        return new long[]{
                exp.getParam(Const.AB_NLP_REQ_CONFIG_NOR_MIN_INTERVAL, Const.NLPReqNormalMinInterval) * 1000,
                exp.getParam(Const.AB_NLP_REQ_CONFIG_NOR_MAX_INTERVAL, Const.NLPReqNormalMaxInterval) * 1000,
                exp.getParam(Const.AB_NLP_REQ_CONFIG_FUS_MIN_INTERVAL, Const.NLPReqFusionMinInterval) * 1000,
                exp.getParam(Const.AB_NLP_REQ_CONFIG_FUS_MAX_INTERVAL, Const.NLPReqFusionMaxInterval) * 1000};
    }

    /** The VDR phone type configured for this device description, "" when none. */
    public String getPhoneType(String phoneDescription) {
        IExperiment exp = on(Const.AB_FLP_VDR_PHONE_TYPE);
        return exp == null ? "" : exp.getParam(phoneDescription, "");
    }

    /** Sensor trace time in seconds, 0 (no trace) while the toggle is off. */
    public long requestSensorTraceApollo() {
        IExperiment exp = on(Const.AB_SENSOR_TRACE);
        return exp == null ? 0 : exp.getParam(Const.AB_SENSOR_TRACE_SAMPLE_TIME, Const.DEFAULT_SENSOR_SAMPLE_TIME);
    }

    /** [enabled, accuracy limit, distance limit] for bad GPS inside tunnels. */
    public static long[] getFilterBadGpsParams() {
        IExperiment exp = on(Const.AB_VDR_FILTER_BAD_GPS);
        if (exp == null) {
            return new long[]{0, 0, 0};
        }
        return new long[]{exp.getParam(Const.AB_VDR_FILTER_BAD_GPS_ENABLE, 0L),
                exp.getParam(Const.AB_VDR_FILTER_BAD_GPS_ACC_LIMIT, 0L),
                exp.getParam(Const.AB_VDR_FILTER_BAD_GPS_MM_DIST_LIMIT, 0L)};
    }

    /** [enabled, satellites, SNR average, satellites in continuous tunnels]. */
    public static long[] getFilterTunnelGpsNoSatellites() {
        IExperiment exp = on(Const.AB_FILTER_TUNNEL_GPS_WITHOUT_SATELLITES);
        if (exp == null) {
            return new long[]{0, 0, 0, 0};
        }
        return new long[]{exp.getParam(Const.AB_FILTER_TUNNEL_GPS_WITHOUT_SATELLITES_ENABLE, 0L),
                exp.getParam(Const.AB_FILTER_TUNNEL_GPS_WITHOUT_SATELLITES_NUM, 0L),
                exp.getParam(Const.AB_FILTER_TUNNEL_GPS_WITHOUT_SATELLITES_SNR, 0L),
                exp.getParam(Const.AB_FILTER_TUNNEL_GPS_WITHOUT_SATELLITES_CONTINUOUS_TUNNEL_NUM, 0L)};
    }
}
