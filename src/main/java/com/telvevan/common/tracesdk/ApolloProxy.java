/*
 * Wraps Apollo remote toggles behind a lazily created singleton and turns each named toggle into a
 * boolean switch or numeric parameters with fixed fallbacks. Each method queries Apollo again on
 * every call, so results can change between calls and nothing is cached here.
 */
package com.telvevan.common.tracesdk;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * Apollo代理类
 * 
 * 
 */
public class ApolloProxy {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ApolloProxy mInstances;
    private boolean mToggle = false;

    private ApolloProxy() {

    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static ApolloProxy getInstance() {
        if (mInstances == null) {
            mInstances = new ApolloProxy();
        }
        return mInstances;
    }

    /**
     * 是否需要全局收集
     * 
     * @return
     */
    public boolean isGlobalCollectEnabled() {
        IToggle toggle = Apollo.getToggle("collectsdk_global_enabled");
        return toggle.allow();
    }

    /**
     * 获取基站采集间隔及GPS可用间隔
     * 
     * @return
     */
    public long[] getAllCellIntervals() {
        IToggle toggle = Apollo.getToggle("tracesdk_use_get_all_cell_interval");
        if (toggle.allow()) {
            // Index 0 is the cell collection interval and index 1 is the GPS available interval; a
            // missing parameter yields 0.
            return new long[] { toggle.getExperiment().getParam("get_cell_interval", 0), toggle.getExperiment().getParam("gps_available_interval", 0) };
        }

        // Zeros are returned when the toggle is off.
        return new long[] { 0, 0 };
    }

    /**
     * 获取上传参数
     * 
     * @return
     */
    @SuppressWarnings("deprecation")
    public long[] requestUploadParams() {
        // The defaults are 86,400,000 ms (one day), 1000 records and 1,000,000 uploads per day.
        long[] uploadParams = new long[] { 24 * 60 * 60 * 1000, 1000, 1000000 }; // 间隔单位	毫秒ms

        IToggle toggle = Apollo.getToggle("collectsdk_upload_params");
        if (toggle.allow()) {
            IExperiment exp = toggle.getExperiment();
            // Values read before an exception are kept. For example, if the second read throws,
            // index 0 holds the experiment value and indexes 1 and 2 keep their defaults.
            try {
                uploadParams[0] = exp.getParam("upload_threshold_interval", 24 * 60 * 60 * 1000);
                uploadParams[1] = exp.getParam("upload_threshold_record_amount", 1000L);
                uploadParams[2] = exp.getParam("upload_threshold_count_per_day", 1000000L);
            } catch (Exception e) {

            }
        }

        LogHelper.slog("requestUploadParams interval=" + uploadParams[0] + " amount=" + uploadParams[1] + " daycount=" + uploadParams[2]);

        return uploadParams;
    }

    /**
     * 是否需要限制gps-provider的gps采样
     */
    public boolean isTraceGpsLimitProvider() {
        IToggle toggle = Apollo.getToggle("tracesdk_gps_limit_provider");
        return toggle.allow();
    }

    /**
     * 基站信号优化
     * 
     * @return
     */
    public boolean isCellRssiOptmAllowed() {
        IToggle toggle = Apollo.getToggle("locsdk_cell_rssi_optm");
        return toggle.allow();
    }

    /**
     * 华为平台获取gps信号的方式
     * 
     * @return
     */
    public boolean isAllowedAddGpsStatusListenerInHuawei() {
        IToggle toggle = Apollo.getToggle("locsdk_add_gps_status_in_huawei");
        return toggle.allow();
    }

    /**
     * 请求跟踪GPS卫星颗数
     * 
     * @return
     */
    public int requestTraceSatelliteCount() {
        IToggle toggle = Apollo.getToggle("locsdk_trace_gps_satellite");
        if (toggle.allow()) {
            return toggle.getExperiment().getParam("count", 0);
        }
        return 0;
    }

    // 请求GPS定位的最小距离
    public int requestTRequestGpsMinDistance() {
        // Shares the satellite toggle with requestTraceSatelliteCount, so both settings switch on
        // together; 10 is used when the toggle is off or the parameter is unset.
        IToggle toggle = Apollo.getToggle("locsdk_trace_gps_satellite");
        if (toggle.allow()) {
            return toggle.getExperiment().getParam("min_distance", 10);
        }
        return 10;
    }
}
