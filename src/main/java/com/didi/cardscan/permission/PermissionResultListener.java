package com.didi.cardscan.permission;

/**
 * Result of a permission request made through {@link InlineFragment}.
 */
public interface PermissionResultListener {

    /**
     * Same arguments as Activity.onRequestPermissionsResult; the two arrays match by index.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
