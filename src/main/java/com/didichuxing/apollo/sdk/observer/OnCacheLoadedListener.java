package com.didichuxing.apollo.sdk.observer;

/**
 * Told once the toggles stored on the device have been loaded.
 */
public interface OnCacheLoadedListener {
    void onCacheAlreadyLoaded();
}
