package com.garmetro.charge.interfaces;

/**
 * Result of a runtime permission request.
 */
public interface IPermissionResultListener {

    /**
     * succeed() is called for a granted request, error() for one that was not granted.
     */
    void succeed();

    void error();
}
