package com.didi.commoninterfacelib.permission;

/** Texts of the dialog that explains a permission request. */
public interface PermissionDialogInterface {

    String getPermissionDescription(String permission);

    String getConfirm();

    /**
     * The one-button dialog in IntentUtil reads only the description and confirm texts.
     */
    String getCancel();
}
