package com.didi.nav.driving.sdk.net.pb;

import com.squareup.wire.Message;

/**
 * Wire message of the navigation state sent with a route request; no field is set by the app.
 */
public final class NaviStatus extends Message {

    private NaviStatus(Builder builder) {
        setBuilder(builder);
    }

    public boolean equals(Object other) {
        // With no fields, any two instances are equal.
        return other instanceof NaviStatus;
    }

    public int hashCode() {
        // Constant, to agree with equals treating all instances as equal.
        return 0;
    }

    public static final class Builder extends Message.Builder<NaviStatus> {
        public Builder() {
        }

        public Builder(NaviStatus message) {
            super(message);
        }

        public NaviStatus build() {
            return new NaviStatus(this);
        }
    }
}
