/*
 * Stand-in for the Apollo toggle SDK (package com.didichuxing.apollo.sdk.observer has no first-commit source): written from the app's callers.
 */
package com.didichuxing.apollo.sdk.observer;

/**
 * Told once the toggles stored on the device have been loaded.
 */
public interface OnCacheLoadedListener {
    void onCacheAlreadyLoaded();
}
