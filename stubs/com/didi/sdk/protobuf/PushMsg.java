/*
 * Stand-in for the push SDK's app push message: ids, sender and payload.
 */
package com.didi.sdk.protobuf;

import okio.ByteString;

public final class PushMsg {
    public final Long activity_id;
    public final Long msg_id;
    public final Boolean need_rsp;
    public final Long p_id;
    public final ByteString payload;
    public final Integer product;
    public final Long task_id;
    public final Integer type;

    public PushMsg(Long activity_id, Long msg_id, Boolean need_rsp, Long p_id, ByteString payload,
                   Integer product, Long task_id, Integer type) {
        this.activity_id = activity_id;
        this.msg_id = msg_id;
        this.need_rsp = need_rsp;
        this.p_id = p_id;
        this.payload = payload;
        this.product = product;
        this.task_id = task_id;
        this.type = type;
    }
}
