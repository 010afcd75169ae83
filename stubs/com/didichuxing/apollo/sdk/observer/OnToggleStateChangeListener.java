/*
 * Stand-in for the Apollo toggle SDK (package com.didichuxing.apollo.sdk.observer has no first-commit source): written from the app's callers.
 */
package com.didichuxing.apollo.sdk.observer;

/**
 * Told when an update from the server changed the toggles.
 */
public interface OnToggleStateChangeListener {
    void onStateChanged();
}
