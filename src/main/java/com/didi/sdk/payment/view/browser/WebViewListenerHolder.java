package com.didi.sdk.payment.view.browser;

/**
 * Holds the host's web page opener for BrowserUtil.
 */
public final class WebViewListenerHolder {

    /**
     * Null until the host sets one, so callers of getListener must check for null.
     */
    private static WebViewListener sListener;

    private WebViewListenerHolder() {
    }

    /**
     * One listener per process: a later call replaces the earlier one, and null clears it.
     */
    public static void setListener(WebViewListener listener) {
        sListener = listener;
    }

    public static WebViewListener getListener() {
        return sListener;
    }
}
