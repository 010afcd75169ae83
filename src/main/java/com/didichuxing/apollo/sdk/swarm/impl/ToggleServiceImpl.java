/*
 * Implements ToggleService by forwarding every call straight to the static Apollo entry points, so
 * it keeps no state of its own and each answer reflects Apollo's current toggles.
 */
package com.didichuxing.apollo.sdk.swarm.impl;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener;
import com.didichuxing.apollo.sdk.swarm.ToggleService;

public class ToggleServiceImpl implements ToggleService {

    @Override
    public IToggle getToggle(String key) {
        return Apollo.getToggle(key);
    }

    @Override
    public Boolean allow(String key) {
        return Apollo.getToggle(key).allow();
    }

    @Override
    public void addToggleStateChangeListener(OnToggleStateChangeListener listener) {
        // Listeners are registered with Apollo itself, so removal must go through the same Apollo
        // registry.
        Apollo.addToggleStateChangeListener(listener);
    }

    @Override
    public void removeToggleStateChangeListener(OnToggleStateChangeListener listener) {
        Apollo.removeToggleStateChangeListener(listener);
    }

}
