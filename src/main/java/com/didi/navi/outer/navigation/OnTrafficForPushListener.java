package com.didi.navi.outer.navigation;

/** The host's listener of traffic data pushed for the current route. */
public interface OnTrafficForPushListener {
}
