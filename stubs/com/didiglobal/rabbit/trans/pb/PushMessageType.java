/*
 * Stand-in for the Rabbit network SDK (package com.didiglobal.rabbit.trans.pb has no first-commit source): written from the app's callers.
 */
package com.didiglobal.rabbit.trans.pb;

/**
 * Kinds of app push message carried over the long link; the trans backend answers a request sent
 * through TransSender with a message of type kPushMessageTypeTransBackendRsp.
 */
public enum PushMessageType {
    kPushMessageTypeTransBackendRsp(1);

    private final int value;

    PushMessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
