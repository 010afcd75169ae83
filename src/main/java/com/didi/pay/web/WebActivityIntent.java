package com.didi.pay.web;

import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;

/**
 * Intent of the cashier's web pages (WebProxyActivity): carries the page URL and the name of the
 * proxy class whose JS functions the page gets.
 */
public abstract class WebActivityIntent extends AbsPlatformWebPageProxy {

    public static final String EXTRA_URL = "url";

    public static final String EXTRA_PROXY_CLASS = "proxy_class";

    public void setWebUrl(String url) {
        putExtra(EXTRA_URL, url);
        putExtra(EXTRA_PROXY_CLASS, getClass().getName());
    }
}
