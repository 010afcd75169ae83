/*
 * Stand-in for the pay SDK's web page proxy holder (package without first-commit files): the
 * host's own web page opener, which this app does not hand in.
 */
package com.didi.payment.base.proxy;

import com.didi.payment.base.web.WebViewModel;

public final class WebViewProxyHolder {

    public interface WebViewProxy {
        void callWebActivity(WebViewModel model);
    }

    private static WebViewProxy sProxy;

    private WebViewProxyHolder() {
    }

    public static WebViewProxy getProxy() {
        return sProxy;
    }
}
