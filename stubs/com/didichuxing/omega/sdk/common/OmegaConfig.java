/*
 * Stand-in for the Omega analytics SDK's configuration flags.
 */
package com.didichuxing.omega.sdk.common;

public class OmegaConfig {
    public static boolean IS_INIT = false;
}
