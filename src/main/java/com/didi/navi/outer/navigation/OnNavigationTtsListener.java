package com.didi.navi.outer.navigation;

/** The host's listener of the engine's voice prompts. */
public interface OnNavigationTtsListener {
}
