/*
 * Stand-in for the host SDK's holder of its ConstantListener.
 */
package com.didi.sdk.dependency;

public final class ConstantHolder {
    private static final ConstantHolder INSTANCE = new ConstantHolder();
    private ConstantListener constantListener;

    private ConstantHolder() {
    }

    public static ConstantHolder getInstance() {
        return INSTANCE;
    }

    public ConstantListener getConstantListener() {
        return constantListener;
    }

    public void setConstantListener(ConstantListener constantListener) {
        this.constantListener = constantListener;
    }
}
