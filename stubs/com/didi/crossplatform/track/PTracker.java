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
