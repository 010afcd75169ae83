/*
 * Stand-in for the route service's protobuf message of the driven track (Wire); the app sets no
 * field of it.
 */
package com.didi.hawiinav.v2.pb.order_route_api_proto;

import com.squareup.wire.Message;

public final class HisTraj extends Message {

    private HisTraj(Builder builder) {
        setBuilder(builder);
    }

    /**
     * Any two HisTraj are equal in this stub, unlike Wire's generated messages, which compare
     * their fields.
     */
    public boolean equals(Object other) {
        return other instanceof HisTraj;
    }

    public int hashCode() {
        return 0;
    }

    public static final class Builder extends Message.Builder<HisTraj> {
        public Builder() {
        }

        public Builder(HisTraj message) {
            super(message);
        }

        public HisTraj build() {
            return new HisTraj(this);
        }
    }
}
