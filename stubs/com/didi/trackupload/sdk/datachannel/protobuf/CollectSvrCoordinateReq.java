/*
 * Stand-in for the track upload SDK's protobuf upload request: the business type the host gives
 * (its custom data), the user, the client's tag and the gathered locations.
 */
package com.didi.trackupload.sdk.datachannel.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

public final class CollectSvrCoordinateReq extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer biztype;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String user_id;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String token;
    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long city_id;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String tag;
    @ProtoField(tag = 6, label = Message.Label.REPEATED, messageType = TrackLocationInfo.class)
    public final List<TrackLocationInfo> coordinates;

    private CollectSvrCoordinateReq(Builder builder) {
        biztype = builder.biztype;
        user_id = builder.user_id;
        token = builder.token;
        city_id = builder.city_id;
        tag = builder.tag;
        coordinates = immutableCopyOf(builder.coordinates);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<CollectSvrCoordinateReq> {
        public Integer biztype;
        public String user_id;
        public String token;
        public Long city_id;
        public String tag;
        public List<TrackLocationInfo> coordinates;

        public Builder() {
        }

        public Builder biztype(Integer v) { biztype = v; return this; }

        public Builder user_id(String v) { user_id = v; return this; }

        public Builder token(String v) { token = v; return this; }

        public Builder city_id(Long v) { city_id = v; return this; }

        public Builder tag(String v) { tag = v; return this; }

        public Builder coordinates(List<TrackLocationInfo> v) { coordinates = checkForNulls(v); return this; }

        @Override
        public CollectSvrCoordinateReq build() {
            return new CollectSvrCoordinateReq(this);
        }
    }
}
