/*
 * Stand-in for the foundation SDK's MIME type value.
 */
package com.didichuxing.foundation.net;

public final class MimeType {

    private final String value;

    private MimeType(String value) {
        this.value = value;
    }

    public static MimeType parse(String value) {
        return new MimeType(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
