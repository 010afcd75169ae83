/*
 * Keeps one shared instance that supplies permission-dialog text by forwarding each
 * PermissionDialogInterface call to a delegate set through setPermissionDialogInterface. Until a
 * delegate is set, every getter returns an empty string, so the delegate should be installed
 * before dialogs need real text.
 */
package com.didi.commoninterfacelib.permission;

/**
 * 权限描述管理类
 */
public final class IntentPermissionManager implements PermissionDialogInterface{

    /**
     * Delegate that supplies the actual strings; each setter call replaces it, and setting null
     * brings back the empty-string results.
     */
    private PermissionDialogInterface permissionDialogInterface;

    public void setPermissionDialogInterface(PermissionDialogInterface permissionDialogInterface) {
        this.permissionDialogInterface = permissionDialogInterface;
    }

    private IntentPermissionManager() {
    }

    private static IntentPermissionManager manager;

    @Override
    public final String getPermissionDescription(String permission) {
        String result = "";
        if (permissionDialogInterface != null) {
            result = permissionDialogInterface.getPermissionDescription(permission);
        }
        return result;
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards; the private
     * constructor stops other code from making more.
     */
    public static IntentPermissionManager getInstance() {
        if (manager == null) {
            manager = new IntentPermissionManager();
        }
        return manager;
    }

    @Override
    public String getConfirm() {
        String result = "";
        if (permissionDialogInterface != null) {
            result = permissionDialogInterface.getConfirm();
        }
        return result;
    }

    @Override
    public String getCancel() {
        String result = "";
        if (permissionDialogInterface != null) {
            result = permissionDialogInterface.getCancel();
        }
        return result;
    }
}
