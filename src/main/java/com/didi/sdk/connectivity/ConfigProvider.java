package com.didi.sdk.connectivity;

/**
 * Supplies the probing settings of the weak-network detection.
 */
interface ConfigProvider<T> {
    /**
     * Returns the current settings. The type T is chosen by the implementer.
     */
    T provider();
}
