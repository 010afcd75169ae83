/*
 * Wraps Apollo toggle lookups so any Throwable falls back to the caller's default: getToggle
 * reports whether a toggle allows, and getExperimentIntValue reads an experiment parameter only
 * from an allowed toggle.
 */
package com.didiglobal.rabbit.util;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class ApolloUtil {

    public static boolean getToggle(String key, boolean def) {
        try {
            return Apollo.getToggle(key, def).allow();
        } catch (Throwable e) {
            return def;
        }
    }

    public static <T> T getExperimentIntValue(String toggleKey, String experimentKey,
                                              T defaultValue) {
        try {
            IToggle toggle = Apollo.getToggle(toggleKey);
            // A missing or disallowed toggle returns the default without reading its experiment.
            if (toggle == null || !toggle.allow()) {
                return defaultValue;
            }
            return toggle.getExperiment().getParam(experimentKey, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }
}
