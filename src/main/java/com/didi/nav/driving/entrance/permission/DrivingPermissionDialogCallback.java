/*
 * Callback the privacy dialog uses to report the user's choice back to the caller.
 */
package com.didi.nav.driving.entrance.permission;

public interface DrivingPermissionDialogCallback {
    void onConfirmBefore();

    void onConfirm();

    void onCancel();

}
