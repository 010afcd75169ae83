/*
 * Stand-in for the in-house permission library: the answer to a permission request.
 */
package com.didi.permission;

public interface OnPermissionCallback {
    void onPermissionGranted(int requestCode);

    void onPermissionDenied(String permission, int requestCode, boolean isAlwaysDenied);
}
