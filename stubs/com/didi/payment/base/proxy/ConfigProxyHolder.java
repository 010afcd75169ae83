/*
 * Stand-in for the pay SDK's proxy holder (package without first-commit files): the host app's
 * page router that the global pages hand the user back to; this app hands in none.
 */
package com.didi.payment.base.proxy;

import android.app.Activity;

public final class ConfigProxyHolder {

    public interface GlobalPageRouterProxy {
        void toHomeActivity(Activity activity, boolean clearTop);
    }

    private static GlobalPageRouterProxy sGlobalPageRouterProxy;

    private ConfigProxyHolder() {
    }

    public static GlobalPageRouterProxy getGlobalPageRouterProxy() {
        return sGlobalPageRouterProxy;
    }
}
