/*
 * Stand-in for the payment base library (package com.didi.payment.base.push has no first-commit source): written from the app's callers.
 */
package com.didi.payment.base.push;

/** Receives the pay pushes of one topic. */
public interface PushListener {

    void onMessage(PushMessage message);
}
