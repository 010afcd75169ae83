/*
 * Carries three int32 time fields as an immutable Wire protobuf message, built directly or through
 * its Builder. Unset fields stay null, and the DEFAULT_ constants, all 0, give the value to assume
 * for them. equals compares the three fields, and hashCode folds them with a factor of 37 and
 * caches the result in the inherited hashCode field.
 */
package com.didi.nav.driving.sdk.net.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.INT32;

public final class Time extends Message {

    /**
     * Every default here is 0: the second and third constants are chained from this one.
     */
    public static final Integer DEFAULT_LASTBINDGPSTIME = Integer.valueOf(0);
    @ProtoField(tag = 1, type = INT32)
    public final Integer lastBindGpsTime;
    public static final Integer DEFAULT_PHONETIME = DEFAULT_LASTBINDGPSTIME;
    @ProtoField(tag = 2, type = INT32)
    public final Integer phoneTime;
    public static final Integer DEFAULT_LASTRECGPSTIME = DEFAULT_PHONETIME;
    @ProtoField(tag = 3, type = INT32)
    public final Integer lastRecGpsTime;

    /**
     * Stores the three values as given, including nulls. Parameter order follows tags 1, 2, 3, and
     * all three are Integer, so swapped arguments still compile.
     */
    public Time(Integer lastBindGpsTime, Integer phoneTime, Integer lastRecGpsTime) {
        this.lastBindGpsTime = lastBindGpsTime;
        this.phoneTime = phoneTime;
        this.lastRecGpsTime = lastRecGpsTime;
    }

    /**
     * setBuilder passes the base builder's extra state to the message after the fields are copied.
     */
    private Time(Builder builder) {
        this(builder.lastBindGpsTime, builder.phoneTime, builder.lastRecGpsTime);
        setBuilder(builder);
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Time)) {
            return false;
        }
        Time o = (Time) other;
        // A null field equals only another null field.
        if (equals(this.lastBindGpsTime, o.lastBindGpsTime) && equals(this.phoneTime, o.phoneTime) && equals(this.lastRecGpsTime, o.lastRecGpsTime)) {
            return true;
        }
        return false;
    }

    /**
     * Example: lastBindGpsTime = 1, phoneTime = 2, lastRecGpsTime = 3 gives ((1 * 37) + 2) * 37 +
     * 3 = 1446. A stored 0 means the hash is not computed yet.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = ((((this.lastBindGpsTime != null ? this.lastBindGpsTime.hashCode() : 0) * 37) + (this.phoneTime != null ? this.phoneTime.hashCode() : 0)) * 37) + (this.lastRecGpsTime != null ? this.lastRecGpsTime.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<Time> {
        public Integer lastBindGpsTime;
        public Integer lastRecGpsTime;
        public Integer phoneTime;

        public Builder() {
        }

        /**
         * Copies the three field references. A null message leaves all three unset.
         */
        public Builder(Time message) {
            super(message);
            if (message != null) {
                this.lastBindGpsTime = message.lastBindGpsTime;
                this.phoneTime = message.phoneTime;
                this.lastRecGpsTime = message.lastRecGpsTime;
            }
        }

        public Builder lastBindGpsTime(Integer lastBindGpsTime) {
            this.lastBindGpsTime = lastBindGpsTime;
            return this;
        }

        public Builder phoneTime(Integer phoneTime) {
            this.phoneTime = phoneTime;
            return this;
        }

        public Builder lastRecGpsTime(Integer lastRecGpsTime) {
            this.lastRecGpsTime = lastRecGpsTime;
            return this;
        }

        /**
         * No required fields, so build() succeeds even when every field is null.
         */
        public Time build() {
            return new Time(this);
        }
    }
}
