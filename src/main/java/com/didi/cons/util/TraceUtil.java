package com.didi.cons.util;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

public class TraceUtil {

    /**
     * generate the tracedId
     * @param input unique value
     * @return CRC32Code
     */
    public static String getTraceCrc32(String input) {
        // The prefix is stripped before hashing, so "zjy-dev-abc" and "abc" give the same id; a
        // null input throws.
        CRC32 crc32 = new CRC32();
        input = input.replace("zjy-dev-", "");
        crc32.update(input.getBytes(StandardCharsets.UTF_8));
        // The hex has no zero padding, so the result is 1 to 8 characters long.
        return Long.toHexString(crc32.getValue());
    }
}
