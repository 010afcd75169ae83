package com.didi.nav.driving.sdk.net.pb;

import com.squareup.wire.ProtoEnum;

/**
 * The navigation scene of a route request.
 */
public enum NaviScene implements ProtoEnum {
    /**
     * The wire carries getValue, not the ordinal.
     */
    Unknown(0);

    private final int value;

    NaviScene(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
