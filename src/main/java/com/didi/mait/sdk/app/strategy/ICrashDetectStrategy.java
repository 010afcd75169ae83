/*
 * Single-method hook reporting, as a boolean, whether the last run crashed.
 */
package com.didi.mait.sdk.app.strategy;

public interface ICrashDetectStrategy {
    boolean isLastCrashed();
}
