/*
 * Stand-in for the MFE Hummer library's engine set-up: starts the Hummer SDK with the page's
 * config (once a namespace).
 */
package com.valrelin.hummer.util;

import android.app.Activity;

import com.didi.hummer.Hummer;
import com.didi.hummer.HummerConfig;

public class HummerUtil {

    public static void init(Activity activity, HummerConfig config) {
        if (activity == null) {
            return;
        }
        if (!Hummer.isInited() || (config != null && Hummer.getConfig(config.getNamespace()) == null)) {
            Hummer.init(activity.getApplication(), config);
        }
    }
}
