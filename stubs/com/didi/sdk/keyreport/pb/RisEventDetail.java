/*
 * Stand-in for the report SDK's generated protobuf message of a risk event on the route (its proto
 * package has no sources): id, type (RisEventType), title, brief, tags and pictures.
 */
package com.didi.sdk.keyreport.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * Unlike the classes Wire 1.x generates, this stub overrides neither equals nor hashCode, so two
 * messages with the same fields are equal only if they are the same object.
 */
public final class RisEventDetail extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.UINT64)
    public final Long rise_id;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer rise_type;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String rise_title;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String rise_brief;
    @ProtoField(tag = 5, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
    public final List<String> rise_tag;
    @ProtoField(tag = 6, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
    public final List<String> rise_pic_url;

    private RisEventDetail(Builder builder) {
        this.rise_id = builder.rise_id;
        this.rise_type = builder.rise_type;
        this.rise_title = builder.rise_title;
        this.rise_brief = builder.rise_brief;
        this.rise_tag = immutableCopyOf(builder.rise_tag);
        this.rise_pic_url = immutableCopyOf(builder.rise_pic_url);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<RisEventDetail> {
        public Long rise_id;
        public Integer rise_type;
        public String rise_title;
        public String rise_brief;
        public List<String> rise_tag;
        public List<String> rise_pic_url;

        public Builder() {
        }

        public Builder(RisEventDetail message) {
            super(message);
            if (message != null) {
                this.rise_id = message.rise_id;
                this.rise_type = message.rise_type;
                this.rise_title = message.rise_title;
                this.rise_brief = message.rise_brief;
                this.rise_tag = copyOf(message.rise_tag);
                this.rise_pic_url = copyOf(message.rise_pic_url);
            }
        }

        public Builder rise_id(Long rise_id) {
            this.rise_id = rise_id;
            return this;
        }

        public Builder rise_type(Integer rise_type) {
            this.rise_type = rise_type;
            return this;
        }

        public Builder rise_title(String rise_title) {
            this.rise_title = rise_title;
            return this;
        }

        public Builder rise_brief(String rise_brief) {
            this.rise_brief = rise_brief;
            return this;
        }

        public Builder rise_tag(List<String> rise_tag) {
            this.rise_tag = checkForNulls(rise_tag);
            return this;
        }

        public Builder rise_pic_url(List<String> rise_pic_url) {
            this.rise_pic_url = checkForNulls(rise_pic_url);
            return this;
        }

        @Override
        public RisEventDetail build() {
            return new RisEventDetail(this);
        }
    }
}
