package com.didichuxing.apollo.sdk.observer;

/**
 * Told when an update from the server changed the toggles.
 */
public interface OnToggleStateChangeListener {
    void onStateChanged();
}
