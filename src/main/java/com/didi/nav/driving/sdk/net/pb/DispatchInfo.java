/*
 * Immutable Wire protobuf message that pairs an int32 dispatchType with a string dispatchId, built
 * through its Builder or its public constructor and compared and hashed on both fields.
 */
package com.didi.nav.driving.sdk.net.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DispatchInfo extends Message {

    /**
     * The constructor does not apply these, so unset fields stay null rather than taking these
     * values.
     */
    public static final Integer DEFAULT_DISPATCHTYPE = 0;
    public static final String DEFAULT_DISPATCHID = "";

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer dispatchType;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String dispatchId;

    public DispatchInfo(Integer dispatchType, String dispatchId) {
        this.dispatchType = dispatchType;
        this.dispatchId = dispatchId;
    }

    /**
     * setBuilder runs after the fields are assigned and passes the builder-held state to the
     * Message base.
     */
    private DispatchInfo(Builder builder) {
        this(builder.dispatchType, builder.dispatchId);
        setBuilder(builder);
    }

    @Override public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DispatchInfo)) return false;
        DispatchInfo o = (DispatchInfo) other;
        return equals(dispatchType, o.dispatchType)
                && equals(dispatchId, o.dispatchId);
    }

    /**
     * The hash is cached in Message's hashCode field, with 0 meaning not yet computed; for
     * example, dispatchType 2 and dispatchId null gives 2*37+0 = 74.
     */
    @Override public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = dispatchType != null ? dispatchType.hashCode() : 0;
            result = result * 37 + (dispatchId != null ? dispatchId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DispatchInfo> {

        public Integer dispatchType;
        public String dispatchId;

        public Builder() {
        }

        /**
         * A null message yields an empty builder instead of failing.
         */
        public Builder(DispatchInfo message) {
            super(message);
            if (message == null) return;
            this.dispatchType = message.dispatchType;
            this.dispatchId = message.dispatchId;
        }

        public Builder dispatchType(Integer dispatchType) {
            this.dispatchType = dispatchType;
            return this;
        }

        public Builder dispatchId(String dispatchId) {
            this.dispatchId = dispatchId;
            return this;
        }

        @Override public DispatchInfo build() {
            return new DispatchInfo(this);
        }
    }
}
