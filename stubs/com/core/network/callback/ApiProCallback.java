/*
 * Stand-in for the core network library: a callback also told before and after the request, and
 * given the raw body as soon as it arrives (on the network thread).
 */
package com.core.network.callback;

public interface ApiProCallback<T> extends ApiCallback<T> {
    void onBefore();

    void onAfter();

    default void onReturn(String rawData) {
    }
}
