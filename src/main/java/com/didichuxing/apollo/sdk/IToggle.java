package com.didichuxing.apollo.sdk;

/**
 * A feature toggle: whether it is on for this user, and its experiment parameters.
 */
public interface IToggle {

    String getName();

    /**
     * Callers still check getExperiment for null when this is true.
     */
    boolean allow();

    /**
     * May be null; ApolloProxy checks before reading any parameter.
     */
    IExperiment getExperiment();
}
