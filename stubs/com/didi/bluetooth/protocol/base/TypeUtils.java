/*
 * Stand-in for the Bluetooth charger SDK's data protocol (package com.didi.bluetooth.protocol.base has no first-commit source): written from the app's callers.
 */
package com.didi.bluetooth.protocol.base;

import java.nio.ByteBuffer;

/**
 * Numbers to and from big-endian bytes, as the BLE messages carry them.
 */
public final class TypeUtils {

    private TypeUtils() {
    }

    public static byte[] getBytes(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    public static byte[] getBytes(long value) {
        return ByteBuffer.allocate(8).putLong(value).array();
    }

    public static byte[] getBytes(float value) {
        return ByteBuffer.allocate(4).putFloat(value).array();
    }

    /** The byte read as unsigned, 0..255. */
    public static int getInt(byte value) {
        return value & 0xff;
    }

    public static int getInt(byte[] bytes) {
        return ByteBuffer.wrap(bytes).getInt();
    }

    public static long getLong(byte[] bytes) {
        return ByteBuffer.wrap(bytes).getLong();
    }

    public static float getFloat(byte[] bytes) {
        return ByteBuffer.wrap(bytes).getFloat();
    }
}
