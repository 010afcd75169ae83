/* Stand-in for the Weex analyzer library (not on Maven Central): the overlay-permission check the Thanos debug view calls. */
package com.taobao.weex.analyzer.utils;

import android.content.Context;
import android.provider.Settings;

public class SDKUtils {
    public static boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
