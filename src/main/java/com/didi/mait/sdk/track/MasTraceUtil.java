/*
 * Reports engine metrics through PTracker. Each call builds a TrackConfig tagged with sdkType
 * "Hummer" and the given app id and version, creates a new PTracker from it, and records a single
 * item carrying a success flag, the error code as a decimal string, and a duration.
 */
package com.didi.mait.sdk.track;

import com.didi.crossplatform.track.PTracker;
import com.didi.crossplatform.track.model.EngineItem;
import com.didi.crossplatform.track.model.TrackConfig;

public class MasTraceUtil {

    private static TrackConfig getTrackConfig(String appId, String appVersion) {
        TrackConfig trackConfig = new TrackConfig();
        trackConfig.sdkType = "Hummer";
        trackConfig.appId = appId;
        trackConfig.appVersion = appVersion;
        return trackConfig;
    }

    /**
     * The three fixed-indicator methods differ only in which CommonIndicator they pass; for
     * example, error -3 is sent as "-3".
     */
    public static void trackBundleConfigFetchResult(String appId, String appVersion, boolean result, int error, long useTime) {
        new PTracker(getTrackConfig(appId, appVersion))
                .trackCommonEngine(EngineItem.CommonIndicator.UPDATE_CONFIG, result, String.valueOf(error), useTime);
    }

    public static void trackDownloadResult(String appId, String appVersion, boolean result, int error, long useTime) {
        new PTracker(getTrackConfig(appId, appVersion))
                .trackCommonEngine(EngineItem.CommonIndicator.DOWNLOAD_BUNDLE, result, String.valueOf(error), useTime);
    }

    public static void trackUnzipResult(String appId, String appVersion, boolean result, int error, long useTime) {
        new PTracker(getTrackConfig(appId, appVersion))
                .trackCommonEngine(EngineItem.CommonIndicator.UNZIP_BUNDLE, result, String.valueOf(error), useTime);
    }

    /**
     * Used for metrics without a predefined indicator; the caller supplies category and name, and
     * the item is filled in field by field.
     */
    public static void trackCustomInfo(
            String appId, String appVersion,
            String category, String name, boolean result, int error, long useTime) {
        EngineItem engineItem = new EngineItem();
        engineItem.category = category;
        engineItem.name = name;
        engineItem.success = result;
        engineItem.duration = useTime;
        engineItem.errorMsg = String.valueOf(error);
        new PTracker(getTrackConfig(appId, appVersion)).trackEngineItem(engineItem);
    }
}
