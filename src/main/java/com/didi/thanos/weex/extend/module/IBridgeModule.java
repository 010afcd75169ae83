package com.didi.thanos.weex.extend.module;

import com.taobao.weex.bridge.JSCallback;

/**
 * The page's "Bridge" module as its container sees it: back presses go to the page first; the
 * host app's bridge answers share, user/location info, navigation and URL opening.
 */
public interface IBridgeModule {
    /**
     * True when the page has handled the back press, and the container must not close.
     */
    boolean invokeOnBack();

    /**
     * Each method answers the page through its JSCallback.
     */
    void initEntrance(String param, JSCallback jsCallback);

    void shareSlideUp(JSCallback jsCallback);

    void getUserInfo(JSCallback jsCallback);

    void getLocationInfo(JSCallback jsCallback);

    void launchNav(String param, JSCallback jsCallback);

    void openWebViewURL(String param, JSCallback jsCallback);

    void openURL(String param, JSCallback jsCallback);
}
