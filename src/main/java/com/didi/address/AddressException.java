package com.didi.address;

/**
 * An address page that cannot be opened with the parameters given.
 */
public class AddressException extends Exception {
    public AddressException(String message) {
        super(message);
    }
}
