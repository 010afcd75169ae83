package com.didi.map.outer.map;

import com.didi.map.alpha.maps.internal.CamerParameter;

/**
 * A description of a change to the camera position.
 */
public final class CameraUpdate {

    /**
     * Camera change produced inside this package; the constructor is package-private.
     */
    private final CamerParameter params;

    CameraUpdate(CamerParameter params) {
        this.params = params;
    }

    public CamerParameter getParams() {
        return params;
    }
}
