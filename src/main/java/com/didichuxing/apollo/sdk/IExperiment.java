package com.didichuxing.apollo.sdk;

/**
 * The parameters of a toggle's experiment.
 */
public interface IExperiment {

    String getName();

    /** The value converted to the default's type; the default when absent or not convertible. */
    <T> T getParam(String key, T defaultValue);

    /**
     * The int and string forms of getParam, with the same default rule.
     */
    int getIntParam(String key, int defaultValue);

    String getStringParam(String key, String defaultValue);

    /** The experiment's test group key, "" when none. */
    String getTestKey();

    /** All parameters as one JSON object. */
    org.json.JSONObject toJsonObject();
}
