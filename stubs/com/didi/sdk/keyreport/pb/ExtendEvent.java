/*
 * Stand-in for the report SDK's generated protobuf message of an event's extra data (its proto
 * package has no sources): type, title and content of a jam or risk note, as Wire 1.x reads it.
 */
package com.didi.sdk.keyreport.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Unlike Wire 1.x messages, this stub lacks equals and hashCode, so copies compare unequal.
 */
public final class ExtendEvent extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer type;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String title;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String content;

    private ExtendEvent(Builder builder) {
        this.type = builder.type;
        this.title = builder.title;
        this.content = builder.content;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<ExtendEvent> {
        public Integer type;
        public String title;
        public String content;

        public Builder() {
        }

        public Builder(ExtendEvent message) {
            super(message);
            if (message != null) {
                this.type = message.type;
                this.title = message.title;
                this.content = message.content;
            }
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        @Override
        public ExtendEvent build() {
            return new ExtendEvent(this);
        }
    }
}
