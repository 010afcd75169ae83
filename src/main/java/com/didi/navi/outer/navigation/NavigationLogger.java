package com.didi.navi.outer.navigation;

/** Receives the navigation engine's log lines. */
public interface NavigationLogger {
    void onLog(int level, String msg);
}
