package com.didi.hawaii.log;

/** Receives each line that {@link HWLog} writes (set by the host through NavigationGlobal). */
public interface HWLogCallback {
    void onLog(int level, String tag, String msg);
}
