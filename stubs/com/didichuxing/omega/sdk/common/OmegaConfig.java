/*
 * Stand-in for the Omega analytics SDK configuration: the init flag and its listener.
 */
package com.didichuxing.omega.sdk.common;

public final class OmegaConfig {

    public static volatile boolean IS_INIT = false;

    private OmegaConfig() {
    }

    public interface IInitListener {
        void initFinished();
    }
}
