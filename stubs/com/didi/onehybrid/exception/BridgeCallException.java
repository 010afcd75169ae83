/*
 * Stand-in for the Fusion engine's error of a failed bridge call (the module method threw or its
 * arguments did not fit).
 */
package com.didi.onehybrid.exception;

public class BridgeCallException extends RuntimeException {
    public BridgeCallException(String message, Throwable cause) {
        super(message, cause);
    }
}
