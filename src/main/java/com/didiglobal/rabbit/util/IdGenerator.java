/*
 * Builds a 32-character hex id from 16 bytes: four address bytes, then the Unix time in seconds,
 * the process id and a process-wide counter, each written big-endian.
 */
package com.didiglobal.rabbit.util;

import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

public final class IdGenerator {
    /**
     * Starts at a random value, so counters differ between processes.
     */
    private static final AtomicInteger sCounter = new AtomicInteger(new SecureRandom().nextInt());

    public static String generate(InetAddress localInetAddress) {
        byte[] id = new byte[16];
        // Without an address, four random bytes fill its slot; an IPv6 address copies 16 bytes,
        // but bytes 4 to 15 are then overwritten, so only its first four remain.
        byte[] inetAddressBytes = localInetAddress != null ? localInetAddress.getAddress() : new byte[4];
        if (localInetAddress == null) {
            new SecureRandom().nextBytes(inetAddressBytes);
        }
        System.arraycopy(inetAddressBytes, 0, id, 0, inetAddressBytes.length);
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        id[4] = (byte) ((timestamp >> 24) & 0xFF);
        id[5] = (byte) ((timestamp >> 16) & 0xFF);
        id[6] = (byte) ((timestamp >> 8) & 0xFF);
        id[7] = (byte) (timestamp & 0xFF);
        int pid = android.os.Process.myPid();
        id[8] = (byte) ((pid >> 24) & 0xFF);
        id[9] = (byte) ((pid >> 16) & 0xFF);
        id[10] = (byte) ((pid >> 8) & 0xFF);
        id[11] = (byte) (pid & 0xFF);
        int counter = sCounter.getAndIncrement();
        id[12] = (byte) ((counter >> 24) & 0xFF);
        id[13] = (byte) ((counter >> 16) & 0xFF);
        id[14] = (byte) ((counter >> 8) & 0xFF);
        id[15] = (byte) (counter & 0xFF);

        return toHexString(id);
    }

    private static String toHexString(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        for (int b : bytes) {
            // Each byte widens to int with sign extension, so the mask restores 0 to 255; byte -1
            // becomes 255 and prints "ff".
            result.append(String.format("%02x", (b & 0xFF)));
        }
        return result.toString();
    }
}
