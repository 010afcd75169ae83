/*
 * Stand-in for the payment base library (package com.didi.payment.base.push has no first-commit source): written from the app's callers.
 */
package com.didi.payment.base.push;

/** A pay push as the payment pages get it: its topic and its payload as text. */
public class PushMessage {

    public String topic;

    public String data;
}
