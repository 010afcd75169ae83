package com.didi.navi.outer.navigation;

/** The engine's navigation state handed to the host. */
public class NavigationStateWrapper {
}
