/*
 * Stand-in for the push SDK's binary message: a type and its payload (another protobuf message).
 */
package com.didi.sdk.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class BinaryMsg extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer type;
    @ProtoField(tag = 2, type = Message.Datatype.BYTES)
    public final ByteString payload;

    private BinaryMsg(Builder builder) {
        type = builder.type;
        payload = builder.payload;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<BinaryMsg> {
        public Integer type;
        public ByteString payload;

        public Builder type(Integer v) { type = v; return this; }

        public Builder payload(ByteString v) { payload = v; return this; }

        @Override
        public BinaryMsg build() {
            return new BinaryMsg(this);
        }
    }
}
