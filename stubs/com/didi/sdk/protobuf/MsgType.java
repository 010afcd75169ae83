/*
 * Stand-in for the push SDK's message-type enum (the two kinds Carrot listens for).
 */
package com.didi.sdk.protobuf;

public enum MsgType {
    kMsgTypeAppPushMessageReq(1),
    kMsgTypeTransRsp(2);

    private final int value;

    MsgType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
