/*
 * Subclass of the full settings page whose start helper writes the same extras through the
 * parent's fill and adds a fast-navigation flag.
 */
package com.didi.map.setting.sdk;

import android.app.Activity;
import android.content.Intent;

/** The navigation settings page opened from the driver-side quick setting dialog. */
public class HaiTunSettingNavigationActivity extends MapSettingNavigationActivity {
    public static final String EXTRA_IS_FAST_NAV = "isFastNavi";

    public static void startMapSettingActivity(Activity activity, String from, boolean isUseStorage,
                                               int bizType, boolean isNight, boolean isFastNav) {
        // A null activity makes this a no-op.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, HaiTunSettingNavigationActivity.class);
        fill(intent, from, isUseStorage, bizType, isNight);
        // Only this helper adds the flag. The parent's helpers start the parent class, not this
        // one.
        intent.putExtra(EXTRA_IS_FAST_NAV, isFastNav);
        activity.startActivity(intent);
    }
}
