/*
 * Stand-in for the report SDK's generated protobuf enum of risk event types (its proto package
 * has no sources): muddy road, narrow road, dark road.
 */
package com.didi.sdk.keyreport.pb;

import com.squareup.wire.ProtoEnum;

public enum RisEventType implements ProtoEnum {
    RISE_MIRY(1),
    RISE_NARROW(2),
    RISE_DARK(3);

    private final int value;

    RisEventType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
