package com.didi.payment.base.push;

/** A pay push as the payment pages get it: its topic and its payload as text. */
public class PushMessage {

    public String topic;

    public String data;
}
