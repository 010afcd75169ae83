package com.didi.payment.base.push;

/** Receives the pay pushes of one topic. */
public interface PushListener {

    void onMessage(PushMessage message);
}
