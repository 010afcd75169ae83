/*
 * Stand-in for the in-house permission library: a request code names a permission group
 * (5: location, the group its caller goes on to use); the answer is the app's current grant, no
 * system dialog is shown.
 */
package com.didi.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

public final class DPermission {

    public static final int LOCATION = 5;

    private DPermission() {
    }

    public static void permissionRequest(Activity activity, int requestCode, OnPermissionCallback callback) {
        if (callback == null) {
            return;
        }
        String permission = requestCode == LOCATION ? Manifest.permission.ACCESS_FINE_LOCATION : null;
        if (activity != null && permission != null
                && activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionGranted(requestCode);
        } else {
            callback.onPermissionDenied(permission, requestCode, false);
        }
    }
}
