/* Stand-in for the KOP gateway client (not on Maven Central): posts requests to the configured gateway over HTTP, parses the answers with Gson; no gateway signing. */
package com.didichuxing.kop.utils;

/** The gateway's field cipher is not here: encrypting fails, so callers drop secret requests. */
public final class CipherUtils {
    private CipherUtils() {
    }

    public static String encrypt2(String uid, String value) throws Exception {
        throw new UnsupportedOperationException("the KOP field cipher is not available");
    }
}
