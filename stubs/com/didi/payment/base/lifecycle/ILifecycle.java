/*
 * Stand-in for the payment base library (package com.didi.payment.base.lifecycle has no first-commit source): written from the app's callers.
 */
package com.didi.payment.base.lifecycle;

/**
 * The lifecycle events a payment page forwards to its JS page.
 */
public interface ILifecycle {
    void didCreated();

    void willAppear();

    void didAppear();

    void willDisappear();

    void didDisappear();

    void didComplete();

    void onResumed();

    void onPause();
}
