package com.didichuxing.apollo.sdk;

/**
 * What {@link ApolloLooper} drives: a fetch of the current toggles.
 */
public interface IApollo {
    /**
     * ApolloLooper calls this; each call asks for the current toggles once.
     */
    void checkUpdate();
}
