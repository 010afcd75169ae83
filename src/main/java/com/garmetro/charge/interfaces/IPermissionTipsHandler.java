package com.garmetro.charge.interfaces;

/**
 * A screen that shows a tips overlay while the system asks for a permission.
 */
public interface IPermissionTipsHandler {

    /**
     * Shown while the system asks for a permission, and hidden once it is done.
     */
    void showPermissionTips();

    void hidePermissionTips();
}
