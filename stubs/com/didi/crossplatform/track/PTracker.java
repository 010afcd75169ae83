/*
 * Stand-in for the cross-platform tracking SDK: sends each report as an Omega event.
 */
package com.didi.crossplatform.track;

import com.didi.crossplatform.track.model.EngineItem;
import com.didi.crossplatform.track.model.TrackConfig;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class PTracker {

    private final TrackConfig config;

    public PTracker(TrackConfig config) {
        this.config = config;
    }

    public void trackCommonEngine(String name, boolean success, String errorMsg, long duration) {
        EngineItem item = new EngineItem();
        item.category = "common";
        item.name = name;
        item.success = success;
        item.errorMsg = errorMsg;
        item.duration = duration;
        trackEngineItem(item);
    }

    private final Map<String, Long> starts = new HashMap<>();

    public void trackCommonEngineStart(String name) {
        starts.put(name, System.currentTimeMillis());
    }

    public void trackCommonEngineEnd(String name, boolean success, String errorMsg) {
        Long start = starts.remove(name);
        trackCommonEngine(name, success, errorMsg, start == null ? 0 : System.currentTimeMillis() - start);
    }

    public void trackError(String name, String code, String errorMsg, Map<String, Object> extra) {
        Map<String, Object> args = new HashMap<>();
        if (extra != null) {
            args.putAll(extra);
        }
        args.put("sdk_type", config.sdkType);
        args.put("name", name);
        args.put("code", code);
        args.put("error", errorMsg);
        OmegaSDK.trackEvent("tech_cross_platform_error", args);
    }

    /** One event with each common indicator of a page under its key. */
    public void trackCommonPerformanceList(java.util.List<androidx.core.util.Pair<com.didi.crossplatform.track.model.PerformanceItem.CommonIndicator, Object>> list) {
        Map<String, Object> args = new HashMap<>();
        args.put("sdk_type", config.sdkType);
        args.put("app_id", config.appId);
        args.put("category", "common");
        for (androidx.core.util.Pair<com.didi.crossplatform.track.model.PerformanceItem.CommonIndicator, Object> item : list) {
            args.put(item.first.key, item.second);
        }
        OmegaSDK.trackEvent("tech_cross_platform_performance", args);
    }

    public void trackEngineItem(EngineItem item) {
        Map<String, Object> args = new HashMap<>();
        args.put("sdk_type", config.sdkType);
        args.put("app_id", config.appId);
        args.put("app_version", config.appVersion);
        args.put("category", item.category);
        args.put("name", item.name);
        args.put("success", item.success);
        args.put("duration", item.duration);
        args.put("error", item.errorMsg);
        OmegaSDK.trackEvent("tech_cross_platform_engine", args);
    }
}
