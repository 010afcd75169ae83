/*
 * Reads remote Apollo toggles and turns each into values the SDK uses, substituting fixed defaults
 * when a toggle is not allowed. Each getter fetches its toggle on every call, so results follow
 * the current config. The one exception is the per-event record in getTrackEventSample, which only
 * controls logging. Getters that return arrays give each position a fixed meaning, so callers must
 * index them as documented on each method.
 */
package com.didi.vdr;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.coordinate.transformation.LogHelper;

import java.util.HashMap;

public class VDRApolloProxy {
    /**
     * Replaced with a freshly fetched toggle on every getTrackEventSample call.
     */
    private static IToggle mTrackEventSampleToggle;
    /**
     * Holds the first sample value seen for each event id; it only decides whether to log and
     * never changes what is returned.
     */
    private static HashMap<String, Long> sampleRecords = new HashMap<>();

    public static long[] getPhoneModelCustomParams() {
        // Both entries stay -1 when the toggle is off; when it is on, missing params fall back to
        // 12 and 6000.
        long[] params = {-1, -1};
        IToggle toggle = Apollo.getToggle("didivdr_phone_model_customization");
        if (toggle.allow()) {
            params[0] = toggle.getExperiment().getParam("gps_acc_limit", 12);
            params[1] = toggle.getExperiment().getParam("gyro_time_limit", 6000);
        }
        return params;
    }

    /**
     * 过滤kalman gps
     *
     * @return [enable(是否开启过滤),精度阈值,距离阈值]
     */
    public static long[] getFilterBadGpsParams() {
        long[] params = {0, 75, 100};
        IToggle toggle = Apollo.getToggle("didi_vdr_filter_bad_gps");
        if (toggle.allow()) {
            params[0] = toggle.getExperiment().getParam("enable", 0);
            params[1] = toggle.getExperiment().getParam("acc_limit", 75);
            params[2] = toggle.getExperiment().getParam("mm_dist_limit", 100);
        }
        return params;
    }

    /**
     * 获得制定id的打点采样数量限制
     *
     * @param eventId 事件id
     * @return 限流数值
     */
    public static long getTrackEventSample(String eventId) {
        // Returning -1 for a null id lets callers tell it apart from the default of 100.
        if (eventId == null) {
            return -1;
        }
        long sample = 100;
        mTrackEventSampleToggle = Apollo.getToggle("vdrsdk_track_event_sample");
        if (mTrackEventSampleToggle.allow()) {
            sample = mTrackEventSampleToggle.getExperiment().getParam(eventId, 100);
        }
        // Only the first query per id is logged and recorded; later calls still return the live
        // toggle value, even if it differs from the recorded one.
        if (!sampleRecords.containsKey(eventId)) {
            sampleRecords.put(eventId, sample);
            LogHelper.getInstance().printLog(String.format("event id: %s, sample:%d", eventId, sample));
        }
        return sample;
    }

    /**
     * @return [enable_tcn, tcn_ifx_verify]
     */
    public static long[] getTCNParams() {
        IToggle toggle = Apollo.getToggle("vdrsdk_enable_tcn");
        // Disabled by default: both entries are 0 unless the toggle is on and sets them.
        long[] params = {0, 0};
        if (toggle.allow()) {
            params[0] = toggle.getExperiment().getParam("enable", 0);
            params[1] = toggle.getExperiment().getParam("ifx_verify", 0);
        }
        return params;
    }

    /**
     * @return [enable_tcn, tcn_ifx_verify]
     */
    public static long[] getTCNParamsV2() {
        IToggle toggle = Apollo.getToggle("vdrsdk_enable_tcn_v2");
        // Unlike getTCNParams, enable defaults to 1 both when the toggle is off and when the
        // enable param is missing.
        long[] params = {1, 0};
        if (toggle.allow()) {
            params[0] = toggle.getExperiment().getParam("enable", 1);
            params[1] = toggle.getExperiment().getParam("ifx_verify", 0);
        }
        return params;
    }

    public static String getTCNABModel() {
        IToggle toggle = Apollo.getToggle("vdrsdk_tcn_ab_model");
        if (toggle.allow()) {
            String used_tcn_model = toggle.getExperiment().getParam("model_version", "a_model");
            LogHelper.getInstance().printLog(String.format("vdrsdk tcn new model: %s", used_tcn_model));
            return used_tcn_model;
        } else {
            LogHelper.getInstance().printLog(String.format("vdrsdk tcn old model"));
            return "a_model";
        }
    }

    public static String getTcnVersionSelector() {
        IToggle toggle = Apollo.getToggle("vdrsdk_tcn_version_selector");
        // The result is an empty string when the toggle is off or the version param is missing.
        String result = "";
        if (toggle.allow()) {
            result = toggle.getExperiment().getParam("version", "");
            LogHelper.getInstance().printLog(String.format("vdrsdk apollo tcn version: %s", result));
        }
        return result;
    }

    /**
     * @return sensor min interval limit in us,
     * default value = -1, all acc/gyro sample data are included.
     * value > 0, samples arriving within this interval after the previous one are filtered.
     */
    public static long getSensorMinFrequencyUS() {
        IToggle toggle = Apollo.getToggle("vdrsdk_sensor_frequency");
        // -1 means no throttling; VDRSensorManager reads this value once, when its class is
        // initialised.
        long sensor_sapmle = -1;
        if (toggle.allow()) {
            sensor_sapmle = toggle.getExperiment().getParam("min_frequency_us", -1L);
        }
        LogHelper.getInstance().printLog(String.format("vdrsdk_sensor_frequency min_frequency_us:" + sensor_sapmle));
        return sensor_sapmle;
    }

    public static boolean useOLDSO() {
        IToggle toggle = Apollo.getToggle("loc_sdk_use_old_so");
        int is_offline_old_so = 1;
        if (toggle.allow()) {
            // Any value other than 1 returns false; the default of 1 returns true.
            is_offline_old_so = toggle.getExperiment().getParam("version", 1);
        }
        // 1: old
        return is_offline_old_so == 1;
    }

    public static int[] requestVDRSensorSample() {
        IToggle toggle = Apollo.getToggle("loc_sdk_vdr_sensor_sample");
        // With the toggle off the delay is 20000 us, but with it on and sensor_delay missing it
        // becomes 10000; the other three entries default to 0, 0 and 7200.
        int sensor_sapmle_param[] = {20000, 0, 0, 0};
        if (toggle.allow()) {
            sensor_sapmle_param[0] = toggle.getExperiment().getParam("sensor_delay", 10000); // 采样频率
            sensor_sapmle_param[1] = toggle.getExperiment().getParam("gnss_enable", 0); // 是否打开gps原始数据上传
            sensor_sapmle_param[2] = toggle.getExperiment().getParam("nmea_enable", 0); // 是否打开nmea
            sensor_sapmle_param[3] = toggle.getExperiment().getParam("sample_time", 7200); // gps/nmea数据采样时间
        }
        return sensor_sapmle_param;
    }

}
