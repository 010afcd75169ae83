/*
 * Stand-in for the Rabbit network SDK (package com.didiglobal.rabbit.trans.pb has no first-commit source): written from the app's callers.
 */
package com.didiglobal.rabbit.trans.pb;

import okio.ByteString;

/**
 * A message that came back over the push long link for a request sent through
 * TransSender: who sent it, its ids and the payload bytes of the answer.
 */
public final class PushMsg {

    public final Long activity_id;
    public final Long msg_id;
    public final Boolean need_rsp;
    public final Long p_id;
    public final ByteString payload;
    public final Integer product;
    public final Long task_id;
    public final Integer type;

    private PushMsg(Builder builder) {
        this.activity_id = builder.activity_id;
        this.msg_id = builder.msg_id;
        this.need_rsp = builder.need_rsp;
        this.p_id = builder.p_id;
        this.payload = builder.payload;
        this.product = builder.product;
        this.task_id = builder.task_id;
        this.type = builder.type;
    }

    public static final class Builder {
        private Long activity_id;
        private Long msg_id;
        private Boolean need_rsp;
        private Long p_id;
        private ByteString payload;
        private Integer product;
        private Long task_id;
        private Integer type;

        public Builder activity_id(Long activity_id) { this.activity_id = activity_id; return this; }

        public Builder msg_id(Long msg_id) { this.msg_id = msg_id; return this; }

        public Builder need_rsp(Boolean need_rsp) { this.need_rsp = need_rsp; return this; }

        public Builder p_id(Long p_id) { this.p_id = p_id; return this; }

        public Builder payload(ByteString payload) { this.payload = payload; return this; }

        public Builder product(Integer product) { this.product = product; return this; }

        public Builder task_id(Long task_id) { this.task_id = task_id; return this; }

        public Builder type(Integer type) { this.type = type; return this; }

        public PushMsg build() {
            return new PushMsg(this);
        }
    }
}
