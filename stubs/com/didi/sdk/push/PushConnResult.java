/*
 * Stand-in for the push SDK's connection result: 0 means connected.
 */
package com.didi.sdk.push;

public class PushConnResult {
    private final int retCode;

    public PushConnResult(int retCode) {
        this.retCode = retCode;
    }

    public int getRetCode() {
        return retCode;
    }
}
