/*
 * Stand-in for the universal cashier's constants and host interfaces (package com.didi.cons.impl has no first-commit source): written from the app's callers.
 */
package com.didi.cons.impl;

/**
 * Marks the activities that universal pay requests are dispatched to (the cashier pages).
 */
public interface IUniversalTargetActivity {
}
