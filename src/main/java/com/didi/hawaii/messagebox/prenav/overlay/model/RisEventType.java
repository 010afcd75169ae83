package com.didi.hawaii.messagebox.prenav.overlay.model;

import com.squareup.wire.ProtoEnum;

/** Kinds of risk on the road of {@link RisEventDetail#rise_type}: a miry, a narrow or a dark road. */
public enum RisEventType implements ProtoEnum {
    /**
     * These numbers are the proto wire values, so changing one changes how stored or sent messages
     * decode.
     */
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
