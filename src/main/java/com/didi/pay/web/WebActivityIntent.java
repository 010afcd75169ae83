package com.didi.pay.web;

import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.commoninterfacelib.web.IPlatformWebPageProxy;

import java.util.HashMap;

/**
 * Intent of the cashier's web pages (WebProxyActivity): carries the page URL and the name of the
 * proxy class whose JS functions the page gets.
 */
public class WebActivityIntent extends AbsPlatformWebPageProxy {

    public static final String EXTRA_URL = "url";

    public static final String EXTRA_PROXY_CLASS = "proxy_class";

    public void setWebUrl(String url) {
        putExtra(EXTRA_URL, url);
        // getClass gives the subclass's name, which WebProxyActivity instantiates by reflection.
        // The subclass therefore needs an accessible no-argument constructor.
        putExtra(EXTRA_PROXY_CLASS, getClass().getName());
    }

    /** A plain web page answers no JS functions; the subclasses add theirs. */
    @Override
    public HashMap<String, IPlatformWebPageProxy.JsExeCallBack> getJsFunctions() {
        return new HashMap<>();
    }
}
