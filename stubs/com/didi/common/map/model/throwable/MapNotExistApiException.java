/*
 * Stand-in for the common map SDK's exception types (package com.didi.common.map.model.throwable has no first-commit source): written from the app's callers.
 */
package com.didi.common.map.model.throwable;

/**
 * Thrown by a map vendor's adapter for a call its map does not support.
 */
public class MapNotExistApiException extends Exception {

    public MapNotExistApiException(String message) {
        super(message);
    }
}
