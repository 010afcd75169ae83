package com.didi.navi.outer.navigation;

/** The host's logger of the navigation SDK (no longer set: the engine logs through HWLog). */
public interface NavigationLogger {
}
