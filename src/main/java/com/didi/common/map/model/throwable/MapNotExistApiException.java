package com.didi.common.map.model.throwable;

/**
 * Thrown by a map vendor's adapter for a call its map does not support.
 */
public class MapNotExistApiException extends Exception {

    public MapNotExistApiException(String message) {
        super(message);
    }
}
