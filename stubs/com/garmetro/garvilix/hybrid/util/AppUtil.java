/*
 * Stand-in for the hybrid base library's utilities (package com.garmetro.garvilix.hybrid.util has no first-commit source): written from the app's callers.
 */
package com.garmetro.garvilix.hybrid.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppUtil {

    /** Whether an app with this package name is installed. */
    public static boolean isInstalledApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
