/*
 * Stand-in for the hybrid base library's utilities (package com.garmetro.garvilix.hybrid.util has no first-commit source): written from the app's callers.
 */
package com.garmetro.garvilix.hybrid.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Asks for runtime permissions that are not granted yet. */
public class PermissionHelper {

    private static PermissionHelper sInstance;

    private final Context mContext;

    private PermissionHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PermissionHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PermissionHelper(context);
        }
        return sInstance;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests the missing ones of the permissions; returns true when all are granted already.
     * With onlyMissing false every listed permission is asked again.
     */
    public boolean requestPermissions(Activity activity, int requestCode, boolean onlyMissing, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!onlyMissing || !isGranted(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
        return false;
    }
}
