package com.didi.thanos.weex.extend.module;

/**
 * The page's "Bridge" module as its container sees it: back presses go to the page first.
 */
public interface IBridgeModule {
    boolean invokeOnBack();
}
