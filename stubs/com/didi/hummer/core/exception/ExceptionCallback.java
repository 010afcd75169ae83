/*
 * Stand-in for the Hummer SDK's JS exception callback type.
 */
package com.didi.hummer.core.exception;

public interface ExceptionCallback {

    void onException(Exception e);
}
