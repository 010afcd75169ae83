/*
 * Holds an immutable Wire protobuf message with a point and three int32 fields. It is built either
 * through the public constructor or through the nested Builder, whose setters fill public fields
 * before build() hands them to the private constructor. Equality and hashing cover all four
 * fields, and the hash is computed once and cached.
 */
package com.didi.nav.driving.sdk.net.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class BindInfo extends Message {

    /**
     * The constructor never applies these defaults, so a field left unset stays null.
     */
    public static final Integer DEFAULT_COORSTART = 0;
    public static final Integer DEFAULT_GPSTIME = 0;
    public static final Integer DEFAULT_PHONETIME = 0;

    @ProtoField(tag = 1)
    public final DoublePoint bindPos;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer coorStart;

    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer gpsTime;

    @ProtoField(tag = 4, type = Datatype.INT32)
    public final Integer phoneTime;

    public BindInfo(DoublePoint bindPos, Integer coorStart, Integer gpsTime, Integer phoneTime) {
        this.bindPos = bindPos;
        this.coorStart = coorStart;
        this.gpsTime = gpsTime;
        this.phoneTime = phoneTime;
    }

    /**
     * Delegates to the field constructor, then passes the builder to the Message base through
     * setBuilder so that state held there, such as unknown fields, travels with the message.
     */
    private BindInfo(Builder builder) {
        this(builder.bindPos, builder.coorStart, builder.gpsTime, builder.phoneTime);
        setBuilder(builder);
    }

    /**
     * Uses the null-safe equals helper from Message, so two messages that leave the same field
     * null still compare equal.
     */
    @Override public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof BindInfo)) return false;
        BindInfo o = (BindInfo) other;
        return equals(bindPos, o.bindPos)
                && equals(coorStart, o.coorStart)
                && equals(gpsTime, o.gpsTime)
                && equals(phoneTime, o.phoneTime);
    }

    /**
     * The hash is cached in Message's hashCode field, where 0 means not yet computed. For example,
     * bindPos null, coorStart 1 and the rest null gives ((0*37+1)*37+0)*37+0 = 1369. A true result
     * of 0 is recomputed on each call.
     */
    @Override public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = bindPos != null ? bindPos.hashCode() : 0;
            result = result * 37 + (coorStart != null ? coorStart.hashCode() : 0);
            result = result * 37 + (gpsTime != null ? gpsTime.hashCode() : 0);
            result = result * 37 + (phoneTime != null ? phoneTime.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<BindInfo> {

        public DoublePoint bindPos;
        public Integer coorStart;
        public Integer gpsTime;
        public Integer phoneTime;

        public Builder() {
        }

        /**
         * Copies the message's fields so they can be changed and rebuilt; a null message leaves an
         * empty builder.
         */
        public Builder(BindInfo message) {
            super(message);
            if (message == null) return;
            this.bindPos = message.bindPos;
            this.coorStart = message.coorStart;
            this.gpsTime = message.gpsTime;
            this.phoneTime = message.phoneTime;
        }

        public Builder bindPos(DoublePoint bindPos) {
            this.bindPos = bindPos;
            return this;
        }

        public Builder coorStart(Integer coorStart) {
            this.coorStart = coorStart;
            return this;
        }

        public Builder gpsTime(Integer gpsTime) {
            this.gpsTime = gpsTime;
            return this;
        }

        public Builder phoneTime(Integer phoneTime) {
            this.phoneTime = phoneTime;
            return this;
        }

        @Override public BindInfo build() {
            return new BindInfo(this);
        }
    }
}
