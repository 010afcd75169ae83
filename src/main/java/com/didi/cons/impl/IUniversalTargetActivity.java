package com.didi.cons.impl;

/**
 * Marks the activities that universal pay requests are dispatched to (the cashier pages).
 */
public interface IUniversalTargetActivity {
}
