package com.didi.nav.driving.sdk.net.pb;

import com.squareup.wire.ProtoEnum;

/**
 * The page a route request is made from.
 */
public enum NaviPage implements ProtoEnum {
    /**
     * The wire carries getValue, not the ordinal, so new constants can be added in any order.
     */
    UnknownPage(0),
    RouteView(1);

    private final int value;

    NaviPage(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
