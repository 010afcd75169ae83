package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.provider.Settings;

/**
 * Whether the device's developer setting that allows mock locations is on.
 */
public final class MockLocationChecker {
    private MockLocationChecker() {
    }

    public static boolean isMockSettingsOn(Context context) {
        String value = Settings.Secure.getString(context.getContentResolver(), "mock_location");
        // A missing setting counts as off. Any value other than "0" counts as on.
        return value != null && !"0".equals(value);
    }
}
