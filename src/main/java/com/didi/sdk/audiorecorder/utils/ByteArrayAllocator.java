package com.didi.sdk.audiorecorder.utils;

/**
 * Allocates frame buffers; null when memory runs out, so a frame is dropped rather than the
 * recorder failing.
 */
public final class ByteArrayAllocator {

    private ByteArrayAllocator() {
    }

    /**
     * Callers must check for null. A negative length still throws NegativeArraySizeException,
     * which is not caught.
     */
    public static byte[] allocate(int length) {
        try {
            return new byte[length];
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
