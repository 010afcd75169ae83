// Stand-in for XXPermissions (com.hjq.permissions): told what the user left the permission
// settings page with.
package com.hjq.permissions;

public interface OnPermissionPageCallback {

    void onGranted();

    default void onDenied() {
    }
}
