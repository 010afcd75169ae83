package com.didi.navi.outer.navigation;

/** A voice prompt the engine asks the host to speak. */
public class NavigationTtsTextInfo {
}
