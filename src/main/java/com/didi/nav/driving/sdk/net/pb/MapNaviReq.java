/*
 * Top-level Wire protobuf request that combines six nested messages, three of them marked
 * REQUIRED. Callers fill a Builder with the nested messages and call build(), which rejects the
 * request if a required one is missing. The public constructor takes the same six values but runs
 * no such check. Equality covers all six fields, and the hash is computed once and cached.
 */
package com.didi.nav.driving.sdk.net.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MapNaviReq extends Message {

    /**
     * Tags 1 to 3 are REQUIRED, so build() fails unless userInfo, routeInfo and traceInfo are all
     * non-null; tags 4 to 6 may be left null.
     */
    @ProtoField(tag = 1, label = Label.REQUIRED)
    public final UserInfo userInfo;

    @ProtoField(tag = 2, label = Label.REQUIRED)
    public final RouteInfo routeInfo;

    @ProtoField(tag = 3, label = Label.REQUIRED)
    public final TraceInfo traceInfo;

    @ProtoField(tag = 4)
    public final SdkInfo sdkInfo;

    @ProtoField(tag = 5)
    public final SessionInfo sessionInfo;

    @ProtoField(tag = 6)
    public final SwitchInfo switchInfo;

    /**
     * Assigns the fields as given with no required-field check, so a message made here can hold a
     * null userInfo, routeInfo or traceInfo.
     */
    public MapNaviReq(UserInfo userInfo, RouteInfo routeInfo, TraceInfo traceInfo, SdkInfo sdkInfo, SessionInfo sessionInfo, SwitchInfo switchInfo) {
        this.userInfo = userInfo;
        this.routeInfo = routeInfo;
        this.traceInfo = traceInfo;
        this.sdkInfo = sdkInfo;
        this.sessionInfo = sessionInfo;
        this.switchInfo = switchInfo;
    }

    private MapNaviReq(Builder builder) {
        this(builder.userInfo, builder.routeInfo, builder.traceInfo, builder.sdkInfo, builder.sessionInfo, builder.switchInfo);
        setBuilder(builder);
    }

    @Override public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MapNaviReq)) return false;
        MapNaviReq o = (MapNaviReq) other;
        return equals(userInfo, o.userInfo)
                && equals(routeInfo, o.routeInfo)
                && equals(traceInfo, o.traceInfo)
                && equals(sdkInfo, o.sdkInfo)
                && equals(sessionInfo, o.sessionInfo)
                && equals(switchInfo, o.switchInfo);
    }

    /**
     * Each field's hash is folded in by multiplying the running result by 37. With only userInfo
     * set and hashing to 1, the result is 37^5 = 69343957; larger inputs wrap around in int
     * arithmetic, and 0 marks the cache as empty.
     */
    @Override public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = userInfo != null ? userInfo.hashCode() : 0;
            result = result * 37 + (routeInfo != null ? routeInfo.hashCode() : 0);
            result = result * 37 + (traceInfo != null ? traceInfo.hashCode() : 0);
            result = result * 37 + (sdkInfo != null ? sdkInfo.hashCode() : 0);
            result = result * 37 + (sessionInfo != null ? sessionInfo.hashCode() : 0);
            result = result * 37 + (switchInfo != null ? switchInfo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<MapNaviReq> {

        public UserInfo userInfo;
        public RouteInfo routeInfo;
        public TraceInfo traceInfo;
        public SdkInfo sdkInfo;
        public SessionInfo sessionInfo;
        public SwitchInfo switchInfo;

        public Builder() {
        }

        /**
         * Copies the references to all six nested messages, so a rebuilt request shares them with
         * the original; a null message gives an empty builder.
         */
        public Builder(MapNaviReq message) {
            super(message);
            if (message == null) return;
            this.userInfo = message.userInfo;
            this.routeInfo = message.routeInfo;
            this.traceInfo = message.traceInfo;
            this.sdkInfo = message.sdkInfo;
            this.sessionInfo = message.sessionInfo;
            this.switchInfo = message.switchInfo;
        }

        public Builder userInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public Builder routeInfo(RouteInfo routeInfo) {
            this.routeInfo = routeInfo;
            return this;
        }

        public Builder traceInfo(TraceInfo traceInfo) {
            this.traceInfo = traceInfo;
            return this;
        }

        public Builder sdkInfo(SdkInfo sdkInfo) {
            this.sdkInfo = sdkInfo;
            return this;
        }

        public Builder sessionInfo(SessionInfo sessionInfo) {
            this.sessionInfo = sessionInfo;
            return this;
        }

        public Builder switchInfo(SwitchInfo switchInfo) {
            this.switchInfo = switchInfo;
            return this;
        }

        @Override public MapNaviReq build() {
            // Must run before construction: Message.Builder checks the REQUIRED fields and throws
            // if any is null, so an incomplete request is never built.
            checkRequiredFields();
            return new MapNaviReq(this);
        }
    }
}
