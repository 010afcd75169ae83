/*
 * Stand-in for the map SDK's logger (package com.didi.hawaii.log has no first-commit source): written from the app's callers.
 */
package com.didi.hawaii.log;

/** Receives each line that {@link HWLog} writes (set by the host through NavigationGlobal). */
public interface HWLogCallback {
    void onLog(int level, String tag, String msg);
}
