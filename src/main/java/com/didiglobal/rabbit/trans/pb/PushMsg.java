package com.didiglobal.rabbit.trans.pb;

/**
 * A message that came back over the push long link for a request sent through
 * TransSender: the payload bytes of the answer.
 */
public final class PushMsg {

    public final byte[] payload;

    public PushMsg(byte[] payload) {
        this.payload = payload;
    }
}
