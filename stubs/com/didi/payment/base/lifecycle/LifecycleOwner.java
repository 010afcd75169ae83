/*
 * Stand-in for the payment base library (package com.didi.payment.base.lifecycle has no first-commit source): written from the app's callers.
 */
package com.didi.payment.base.lifecycle;

/**
 * A payment page or view whose lifecycle events go to an ILifecycle.
 */
public interface LifecycleOwner {
    ILifecycle getILifecycle();
}
