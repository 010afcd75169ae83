/*
 * Stand-in for the Omega SDK's app foreground/background listener.
 */
package com.didichuxing.omega.sdk.analysis;

public interface AppStateListener {
    void applicationForegrounded();

    void applicationBackgrounded();
}
