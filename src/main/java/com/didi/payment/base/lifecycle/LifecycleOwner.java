package com.didi.payment.base.lifecycle;

/**
 * A payment page or view whose lifecycle events go to an ILifecycle.
 */
public interface LifecycleOwner {
    ILifecycle getILifecycle();
}
