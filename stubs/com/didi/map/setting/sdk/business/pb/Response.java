/*
 * Stand-in for the map setting SDK (package com.didi.map.setting.sdk.business.pb has no first-commit source): written from the app's callers.
 */
package com.didi.map.setting.sdk.business.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.INT64;
import static com.squareup.wire.Message.Datatype.MESSAGE;
import static com.squareup.wire.Message.Datatype.STRING;

/** Answer of the settings server: an error code, the server version and the stored settings. (Wire proto2 message.) */
public final class Response extends Message {

    @ProtoField(tag = 1, type = INT32)
    public final Integer errCode;
    @ProtoField(tag = 2, type = STRING)
    public final String errMsg;
    @ProtoField(tag = 3, type = INT64)
    public final Long confVersion;
    @ProtoField(tag = 4, type = MESSAGE)
    public final ConfInfo confInfo;

    private Response(Builder builder) {
        this.errCode = builder.errCode;
        this.errMsg = builder.errMsg;
        this.confVersion = builder.confVersion;
        this.confInfo = builder.confInfo;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<Response> {
        public Integer errCode;
        public String errMsg;
        public Long confVersion;
        public ConfInfo confInfo;

        public Builder() {
        }

        public Builder(Response message) {
            super(message);
            if (message != null) {
                this.errCode = message.errCode;
                this.errMsg = message.errMsg;
                this.confVersion = message.confVersion;
                this.confInfo = message.confInfo;
            }
        }

        public Builder errCode(Integer errCode) {
            this.errCode = errCode;
            return this;
        }

        public Builder errMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        public Builder confVersion(Long confVersion) {
            this.confVersion = confVersion;
            return this;
        }

        public Builder confInfo(ConfInfo confInfo) {
            this.confInfo = confInfo;
            return this;
        }

        @Override
        public Response build() {
            return new Response(this);
        }
    }
}
