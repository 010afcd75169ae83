/*
 * Holds one route-request point as an immutable Wire message. The four public fields are set once,
 * either by the public constructor or by a Builder whose fields build() passes to the private
 * constructor. equals compares all four fields with null-aware checks. hashCode folds them
 * together with a multiplier of 37 and caches the result in the hashCode field inherited from
 * Message.
 */
package com.didi.nav.driving.sdk.net.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Wire message of a point of a route request: latitude, longitude and, for a place, its name and
 * place id. Every field is optional.
 */
public final class DoublePoint extends Message {

    /**
     * The tag numbers are what identifies each field on the wire; a value must keep its tag to
     * stay readable by the other side. The coordinates are 32-bit floats.
     */
    @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
    public final Float lat;
    @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
    public final Float lng;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String name;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String UID;

    public DoublePoint(Float lat, Float lng, String name, String UID) {
        this.lat = lat;
        this.lng = lng;
        this.name = name;
        this.UID = UID;
    }

    private DoublePoint(Builder builder) {
        this(builder.lat, builder.lng, builder.name, builder.UID);
        // Runs after the fields are set and gives the builder to the Wire base class.
        setBuilder(builder);
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DoublePoint)) {
            return false;
        }
        DoublePoint o = (DoublePoint) other;
        // Uses the inherited null-aware equals, so two points whose fields are all null are equal.
        return equals(lat, o.lat) && equals(lng, o.lng) && equals(name, o.name) && equals(UID, o.UID);
    }

    public int hashCode() {
        // A cached 0 means "not computed yet". A point whose combined hash is 0, such as one with
        // all fields null, recomputes it on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = lat != null ? lat.hashCode() : 0;
            // Example: with lat hashing to h and the other fields null, the result is h·37·37·37.
            result = result * 37 + (lng != null ? lng.hashCode() : 0);
            result = result * 37 + (name != null ? name.hashCode() : 0);
            result = result * 37 + (UID != null ? UID.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DoublePoint> {
        public Float lat;
        public Float lng;
        public String name;
        public String UID;

        public Builder() {
        }

        public Builder(DoublePoint message) {
            super(message);
            // A null message leaves every field null, the same as the empty constructor.
            if (message != null) {
                this.lat = message.lat;
                this.lng = message.lng;
                this.name = message.name;
                this.UID = message.UID;
            }
        }

        public Builder lat(Float lat) {
            this.lat = lat;
            return this;
        }

        public Builder lng(Float lng) {
            this.lng = lng;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder UID(String UID) {
            this.UID = UID;
            return this;
        }

        public DoublePoint build() {
            // Nothing is checked here, so any field of the built point may be null.
            return new DoublePoint(this);
        }
    }
}
