/*
 * Stand-in for the Fusion engine's UI action callback of a container.
 */
package com.didi.onehybrid.container;

public interface UpdateUIHandler {
    void updateUI(String action, Object... args);
}
