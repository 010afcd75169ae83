/*
 * Stand-in for the cross-platform tracking SDK's performance item: the common page indicators.
 */
package com.didi.crossplatform.track.model;

public class PerformanceItem {

    public enum CommonIndicator {
        FS_RENDER_TIME("fs_render_time"),
        JS_FIRST_EXEC_TIME("js_first_exec_time"),
        JS_TEMPLATE_SIZE("js_template_size"),
        INTERACTION_TIME("interaction_time");

        public final String key;

        CommonIndicator(String key) {
            this.key = key;
        }
    }
}
