/*
 * Stand-in for the universal pay SDK's cashier push message (Wire): an order's pay result as the
 * pay server pushes it (topic 2304): oid, code (2 = not paid) and message.
 */
package com.didi.universal.pay.sdk.method.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;

public final class UnifiedCashierMessage extends Message {

    public static final Integer DEFAULT_CODE = 0;
    public static final String DEFAULT_OID = "";
    public static final String DEFAULT_MSG = "";

    @ProtoField(tag = 1, type = STRING)
    public final String oid;
    @ProtoField(tag = 2, type = INT32)
    public final Integer code;
    @ProtoField(tag = 3, type = STRING)
    public final String msg;

    public UnifiedCashierMessage(String oid, Integer code, String msg) {
        this.oid = oid;
        this.code = code;
        this.msg = msg;
    }

    private UnifiedCashierMessage(Builder builder) {
        this(builder.oid, builder.code, builder.msg);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof UnifiedCashierMessage)) {
            return false;
        }
        UnifiedCashierMessage o = (UnifiedCashierMessage) other;
        return equals(oid, o.oid) && equals(code, o.code) && equals(msg, o.msg);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(oid, code, msg);
    }

    public static final class Builder extends Message.Builder<UnifiedCashierMessage> {
        public String oid;
        public Integer code;
        public String msg;

        public Builder() {
        }

        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

        public Builder code(Integer code) {
            this.code = code;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        @Override
        public UnifiedCashierMessage build() {
            return new UnifiedCashierMessage(this);
        }
    }
}
