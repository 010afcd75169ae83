package com.didi.thirdpartylogin.base;

/**
 * Carriers that offer one-key login.
 */
public enum OneKey {
    /**
     * Ordinals follow this order, so inserting a value in the middle shifts them.
     */
    CMCC, CUCC, CTCC
}
