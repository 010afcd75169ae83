/*
 * Stand-in for the voice assistant SDK's host-page contracts (its package has no sources): written from its callers.
 */
package com.didi.map.sdk.assistant.nav;

/** How a page ran an action: 0 done, 1 done with an ending, 2 failed, 3 skipped. */
public class ActionExecResult {
    public int exeStatus;
}
