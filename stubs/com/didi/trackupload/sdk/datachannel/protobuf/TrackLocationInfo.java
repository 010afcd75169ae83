/*
 * Stand-in for the track upload SDK's protobuf location record: position (GCJ-02 degrees),
 * accuracy (m), speed (m/s), bearing and fix time (ms).
 */
package com.didi.trackupload.sdk.datachannel.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TrackLocationInfo extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.DOUBLE)
    public final Double lng;
    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
    public final Double lat;
    @ProtoField(tag = 3, type = Message.Datatype.FLOAT)
    public final Float accuracy;
    @ProtoField(tag = 4, type = Message.Datatype.FLOAT)
    public final Float speed;
    @ProtoField(tag = 5, type = Message.Datatype.FLOAT)
    public final Float bearing;
    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public final Long timestamp;

    private TrackLocationInfo(Builder builder) {
        lng = builder.lng;
        lat = builder.lat;
        accuracy = builder.accuracy;
        speed = builder.speed;
        bearing = builder.bearing;
        timestamp = builder.timestamp;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<TrackLocationInfo> {
        public Double lng;
        public Double lat;
        public Float accuracy;
        public Float speed;
        public Float bearing;
        public Long timestamp;

        public Builder lng(Double v) { lng = v; return this; }

        public Builder lat(Double v) { lat = v; return this; }

        public Builder accuracy(Float v) { accuracy = v; return this; }

        public Builder speed(Float v) { speed = v; return this; }

        public Builder bearing(Float v) { bearing = v; return this; }

        public Builder timestamp(Long v) { timestamp = v; return this; }

        @Override
        public TrackLocationInfo build() {
            return new TrackLocationInfo(this);
        }
    }
}
