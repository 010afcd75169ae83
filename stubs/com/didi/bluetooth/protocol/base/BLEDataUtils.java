/*
 * Stand-in for the Bluetooth charger SDK's data protocol (package com.didi.bluetooth.protocol.base has no first-commit source): written from the app's callers.
 */
package com.didi.bluetooth.protocol.base;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Byte array helpers of the BLE messages: joining, slicing, and the leading data-type byte.
 */
public final class BLEDataUtils {

    private BLEDataUtils() {
    }

    public static byte[] combineData(List<byte[]> parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            if (part != null) {
                out.write(part, 0, part.length);
            }
        }
        return out.toByteArray();
    }

    public static byte[] combineData(byte[]... parts) {
        return combineData(java.util.Arrays.asList(parts));
    }

    /** Up to length bytes from offset; fewer when the data ends first. */
    public static byte[] getPartData(byte[] data, int offset, int length) {
        int n = Math.max(0, Math.min(length, data.length - offset));
        byte[] part = new byte[n];
        System.arraycopy(data, offset, part, 0, n);
        return part;
    }

    public static byte getOneByte(byte[] data, int offset) {
        return data[offset];
    }

    /** The data with its type byte in front. */
    public static byte[] fillDataType(byte[] data, int dataType) {
        byte[] body = data == null ? new byte[0] : data;
        byte[] out = new byte[body.length + 1];
        out[0] = (byte) dataType;
        System.arraycopy(body, 0, out, 1, body.length);
        return out;
    }

    /** Copies all but the type byte into rest and returns the type. */
    public static int cullDataType(byte[] data, byte[] rest) {
        System.arraycopy(data, 1, rest, 0, Math.min(rest.length, data.length - 1));
        return data[0] & 0xff;
    }
}
