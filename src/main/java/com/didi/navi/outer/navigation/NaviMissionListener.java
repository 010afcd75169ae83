package com.didi.navi.outer.navigation;

/** The host's listener of the engine's navigation missions (tasks shown to the driver). */
public interface NaviMissionListener {
}
