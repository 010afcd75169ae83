/*
 * Passes network type and operator lookups to the foundation package's NetworkUtil under the same
 * method names, so upgrade code can import this class instead.
 */
package com.didichuxing.upgrade.util;

import android.content.Context;

/**
 * Network facts for the upgrade events.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    public static String getNetworkTypeName() {
        return com.didichuxing.foundation.util.NetworkUtil.getNetworkTypeName();
    }

    public static String getNetworkOperatorType(Context context) {
        return com.didichuxing.foundation.util.NetworkUtil.getNetworkOperatorType(context);
    }
}
