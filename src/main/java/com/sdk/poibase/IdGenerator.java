/*
 * Builds 16-byte identifiers and returns them as 32 lowercase hex characters. The leading bytes
 * come from the given address, or from four random bytes when the address is null. Bytes 4 to 7
 * hold the current Unix time in seconds, 8 to 11 the process id, and 12 to 15 a shared counter.
 * All multi-byte values are written big-endian.
 */
package com.sdk.poibase;

import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {
    /**
     * AtomicInteger gives concurrent callers distinct values. It starts at a random value and
     * wraps around past Integer.MAX_VALUE.
     */
    private static final AtomicInteger sCounter = new AtomicInteger(new SecureRandom().nextInt());

    private IdGenerator() {
    }

    public static String generate(InetAddress addr) {
        byte[] bytes = new byte[16];
        final byte[] address = addr != null ? addr.getAddress() : new byte[4];

        if (addr == null) {
            new SecureRandom().nextBytes(address);
        }

        System.arraycopy(address, 0, bytes, 0, address.length);

        // Second 4 bytes:
        final int epoch = (int) (System.currentTimeMillis() / 1000 & 0xffffffff);
        bytes[4] = (byte) ((epoch >> 24) & 0xff);
        bytes[5] = (byte) ((epoch >> 16) & 0xff);
        bytes[6] = (byte) ((epoch >> 8) & 0xff);
        bytes[7] = (byte) (epoch & 0xff);

        final int pid = android.os.Process.myPid();
        bytes[8] = (byte) ((pid >> 24) & 0xff);
        bytes[9] = (byte) ((pid >> 16) & 0xff);
        bytes[10] = (byte) ((pid >> 8) & 0xff);
        bytes[11] = (byte) (pid & 0xff);

        final int id = sCounter.getAndIncrement();
        bytes[12] = (byte) ((id >> 24) & 0xff);
        bytes[13] = (byte) ((id >> 16) & 0xff);
        bytes[14] = (byte) ((id >> 8) & 0xff);
        bytes[15] = (byte) (id & 0xff);

        return toHexString(bytes);
    }

    private static String toHexString(byte[] bytes)
    {
        final int len = bytes.length;
        final StringBuilder str = new StringBuilder();

        for (int i = 0; i < len; i++)
        {
            // Masking with 0xff makes a negative byte print as two digits: (byte)-1 becomes "ff",
            // not "ffffffff".
            str.append(String.format("%02x", bytes[i] & 0xff));
        }

        return str.toString();
    }
}
