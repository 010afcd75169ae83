/*
 * Reads feature toggles and experiment parameters for a page, falling back to a caller's default.
 */
package com.didi.hummerx.comp;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * Hummer "Apollo": reads toggles and their experiment parameters for the page.
 */
public class HMXApollo {

    /**
     * Returns def when the toggle is missing, not allowed or has no experiment; otherwise returns
     * the experiment's value for key, with def as its fallback.
     */
    public Object readApolloParam(String namespace, String key, Object def) {
        IToggle toggle = Apollo.getToggle(namespace);
        if (toggle == null || !toggle.allow() || toggle.getExperiment() == null) {
            return def;
        }
        return toggle.getExperiment().getParam(key, def);
    }

    public boolean isApolloAllowed(String featureId) {
        IToggle toggle = Apollo.getToggle(featureId);
        return toggle != null && toggle.allow();
    }
}
