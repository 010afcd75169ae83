/*
 * Holds seven route preference settings as an immutable Wire protobuf message: six booleans and
 * one int32, all optional, at tags 1 to 7. A message comes either from the public constructor or
 * from Builder, whose setters fill public fields before build() passes them through the private
 * constructor. Equality compares all seven fields pair by pair. hashCode combines them once and
 * caches the result in the inherited hashCode field.
 */
package com.didi.nav.driving.sdk.net.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RouteStrategy extends Message {

    /**
     * These are default values for each field, but nothing in this class applies them, so a field
     * that is never set stays null in the built message.
     */
    public static final Boolean DEFAULT_RAPIDARRIVAL = false;
    public static final Boolean DEFAULT_AUTORECOMMEND = false;
    public static final Integer DEFAULT_AVOIDCHARGE = 0;
    public static final Boolean DEFAULT_TIMEFIRST = false;
    public static final Boolean DEFAULT_HIGHWAYFIRST = false;
    public static final Boolean DEFAULT_AVOIDJAM = false;
    public static final Boolean DEFAULT_AVOIDRESTRICT = false;
    /**
     * Tag numbers and wire types must match the schema used by the other side, because protobuf
     * decodes fields by tag; renumbering a tag would misread payloads that are already encoded.
     */
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public final Boolean rapidArrival;
    @ProtoField(tag = 2, type = Message.Datatype.BOOL)
    public final Boolean autoRecommend;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer avoidCharge;
    @ProtoField(tag = 4, type = Message.Datatype.BOOL)
    public final Boolean timeFirst;
    @ProtoField(tag = 5, type = Message.Datatype.BOOL)
    public final Boolean highwayFirst;
    @ProtoField(tag = 6, type = Message.Datatype.BOOL)
    public final Boolean avoidJam;
    @ProtoField(tag = 7, type = Message.Datatype.BOOL)
    public final Boolean avoidRestrict;

    /**
     * Stores each argument as given, nulls included, so a null means the field is absent rather
     * than false or 0.
     */
    public RouteStrategy(Boolean rapidArrival, Boolean autoRecommend, Integer avoidCharge, Boolean timeFirst, Boolean highwayFirst, Boolean avoidJam, Boolean avoidRestrict) {
        this.rapidArrival = rapidArrival;
        this.autoRecommend = autoRecommend;
        this.avoidCharge = avoidCharge;
        this.timeFirst = timeFirst;
        this.highwayFirst = highwayFirst;
        this.avoidJam = avoidJam;
        this.avoidRestrict = avoidRestrict;
    }

    /**
     * Used only by Builder.build(). The values are read from the builder at that moment, so
     * changing the builder later does not alter this message.
     */
    private RouteStrategy(RouteStrategy.Builder builder) {
        this(builder.rapidArrival, builder.autoRecommend, builder.avoidCharge, builder.timeFirst, builder.highwayFirst, builder.avoidJam, builder.avoidRestrict);
        this.setBuilder(builder);
    }

    /**
     * Returns early when the argument is this same object; otherwise the argument must be a
     * RouteStrategy and all seven fields must match through the two-argument equals helper
     * inherited from Message, under which two nulls count as equal.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RouteStrategy)) {
            return false;
        }
        RouteStrategy other = (RouteStrategy)obj;
        return equals(this.rapidArrival, other.rapidArrival) && equals(this.autoRecommend, other.autoRecommend) && equals(this.avoidCharge, other.avoidCharge) && equals(this.timeFirst, other.timeFirst) && equals(this.highwayFirst, other.highwayFirst) && equals(this.avoidJam, other.avoidJam) && equals(this.avoidRestrict, other.avoidRestrict);
    }

    /**
     * A cached value of zero means not yet computed, so a message whose combined value really is
     * zero, such as one with every field null, is recomputed on each call. Example: with only
     * avoidCharge = 2 set, the result is 2 * 37^4 = 3748322.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.rapidArrival != null?this.rapidArrival.hashCode():0;
            result = result * 37 + (this.autoRecommend != null?this.autoRecommend.hashCode():0);
            result = result * 37 + (this.avoidCharge != null?this.avoidCharge.hashCode():0);
            result = result * 37 + (this.timeFirst != null?this.timeFirst.hashCode():0);
            result = result * 37 + (this.highwayFirst != null?this.highwayFirst.hashCode():0);
            result = result * 37 + (this.avoidJam != null?this.avoidJam.hashCode():0);
            result = result * 37 + (this.avoidRestrict != null?this.avoidRestrict.hashCode():0);
            this.hashCode = result;
        }
        return result;
    }

    /**
     * A mutable, chainable collector of values: each setter overwrites one field and returns this,
     * and each call to build() creates a new message from the current values.
     */
    public static final class Builder extends Message.Builder<RouteStrategy> {
        public Boolean rapidArrival;
        public Boolean autoRecommend;
        public Integer avoidCharge;
        public Boolean timeFirst;
        public Boolean highwayFirst;
        public Boolean avoidJam;
        public Boolean avoidRestrict;

        public Builder() {
        }

        /**
         * Starts from an existing message so that a caller can change a few fields and rebuild; a
         * null message leaves every field null.
         */
        public Builder(RouteStrategy message) {
            super(message);
            if(message != null) {
                this.rapidArrival = message.rapidArrival;
                this.autoRecommend = message.autoRecommend;
                this.avoidCharge = message.avoidCharge;
                this.timeFirst = message.timeFirst;
                this.highwayFirst = message.highwayFirst;
                this.avoidJam = message.avoidJam;
                this.avoidRestrict = message.avoidRestrict;
            }

        }

        public RouteStrategy.Builder rapidArrival(Boolean rapidArrival) {
            this.rapidArrival = rapidArrival;
            return this;
        }

        public RouteStrategy.Builder autoRecommend(Boolean autoRecommend) {
            this.autoRecommend = autoRecommend;
            return this;
        }

        public RouteStrategy.Builder avoidCharge(Integer avoidCharge) {
            this.avoidCharge = avoidCharge;
            return this;
        }

        public RouteStrategy.Builder timeFirst(Boolean timeFirst) {
            this.timeFirst = timeFirst;
            return this;
        }

        public RouteStrategy.Builder highwayFirst(Boolean highwayFirst) {
            this.highwayFirst = highwayFirst;
            return this;
        }

        public RouteStrategy.Builder avoidJam(Boolean avoidJam) {
            this.avoidJam = avoidJam;
            return this;
        }

        public RouteStrategy.Builder avoidRestrict(Boolean avoidRestrict) {
            this.avoidRestrict = avoidRestrict;
            return this;
        }

        /**
         * No field here is REQUIRED, so build() does not call checkRequiredFields and accepts any
         * combination of nulls.
         */
        public RouteStrategy build() {
            return new RouteStrategy(this);
        }
    }
}
