/*
 * Stand-in for the cross-platform tracking SDK's engine report item.
 */
package com.didi.crossplatform.track.model;

public class EngineItem {

    public interface CommonIndicator {
        String UPDATE_CONFIG = "update_config";
        String DOWNLOAD_BUNDLE = "download_bundle";
        String UNZIP_BUNDLE = "unzip_bundle";
        String ENGINE_INIT = "engine_init";
    }

    public String category;
    public String name;
    public boolean success;
    public long duration;
    public String errorMsg;
}
