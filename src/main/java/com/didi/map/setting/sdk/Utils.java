package com.didi.map.setting.sdk;

import android.content.Context;

import java.util.Locale;

/** Small helpers of the settings SDK. */
public final class Utils {
    private Utils() {
    }

    /** True when the device's region is Hong Kong (where Google Maps is offered as a navigation app). */
    public static boolean isHongkong(Context context) {
        // Only the first locale of the configuration counts, and only by its country code.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // The match ignores case, so "hk" counts too; an empty country code gives false.
        return "HK".equalsIgnoreCase(locale.getCountry());
    }
}
