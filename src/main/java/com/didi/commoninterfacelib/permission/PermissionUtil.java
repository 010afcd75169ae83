package com.didi.commoninterfacelib.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/** Runtime permission checks. */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    /** True when every one of the permissions is granted (an empty list counts as granted). */
    public static boolean checkPermissionAllGranted(Context context, String... permissions) {
        // A null array counts as all granted, like an empty one. The loop stops at the first
        // refused permission.
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
