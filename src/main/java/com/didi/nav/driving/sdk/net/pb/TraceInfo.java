/*
 * Holds a trace id, an optional span id and a 64-bit hint code as an immutable Wire protobuf
 * message. traceId is marked required, and that is enforced only when a Builder's build() runs
 * checkRequiredFields. The public constructor accepts any values. equals compares the three
 * fields, and hashCode folds them with a factor of 37 and caches the result in the inherited
 * hashCode field.
 */
package com.didi.nav.driving.sdk.net.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.INT64;
import static com.squareup.wire.Message.Datatype.STRING;

public final class TraceInfo extends Message {

    public static final String DEFAULT_TRACEID = "";
    /**
     * Label.REQUIRED makes a null traceId fail in Builder.build(). The public constructor does not
     * check it.
     */
    @ProtoField(label = Label.REQUIRED, tag = 1, type = STRING)
    public final String traceId;
    public static final String DEFAULT_SPANID = "";
    @ProtoField(tag = 2, type = STRING)
    public final String spanId;
    /**
     * hintCode is an int64 field, boxed as Long, with a default of 0.
     */
    public static final Long DEFAULT_HINTCODE = 0L;
    @ProtoField(tag = 3, type = INT64)
    public final Long hintCode;

    /**
     * Stores the values as given with no required-field check, so a TraceInfo with a null traceId
     * can be created here.
     */
    public TraceInfo(String traceId, String spanId, Long hintCode) {
        this.traceId = traceId;
        this.spanId = spanId;
        this.hintCode = hintCode;
    }

    private TraceInfo(Builder builder) {
        this(builder.traceId, builder.spanId, builder.hintCode);
        setBuilder(builder);
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TraceInfo)) {
            return false;
        }
        TraceInfo o = (TraceInfo) other;
        // A null field matches only another null field.
        if (equals(this.traceId, o.traceId) && equals(this.spanId, o.spanId) && equals(this.hintCode, o.hintCode)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // Example: traceId and spanId null, hintCode = 7L gives (0 * 37 + 0) * 37 +
            // Long.hashCode(7) = 7. A stored 0 means the hash is not computed yet.
            result = ((((this.traceId != null ? this.traceId.hashCode() : 0) * 37) + (this.spanId != null ? this.spanId.hashCode() : 0)) * 37) + (this.hintCode != null ? this.hintCode.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<TraceInfo> {
        public Long hintCode;
        public String spanId;
        public String traceId;

        public Builder() {
        }

        /**
         * Copies the three field references. A null message leaves all three unset.
         */
        public Builder(TraceInfo message) {
            super(message);
            if (message != null) {
                this.traceId = message.traceId;
                this.spanId = message.spanId;
                this.hintCode = message.hintCode;
            }
        }

        public Builder traceId(String traceId) {
            this.traceId = traceId;
            return this;
        }

        public Builder spanId(String spanId) {
            this.spanId = spanId;
            return this;
        }

        public Builder hintCode(Long hintCode) {
            this.hintCode = hintCode;
            return this;
        }

        /**
         * checkRequiredFields throws IllegalStateException when traceId is still null, so the
         * message is never constructed in that case.
         */
        public TraceInfo build() {
            checkRequiredFields();
            return new TraceInfo(this);
        }
    }
}
