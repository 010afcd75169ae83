package com.didi.sdk.util;

import java.util.Map;
import java.util.TreeMap;

/**
 * Request signature: the parameters sorted by name, joined as name=value with '&', then MD5
 * (lower-case hex), the form the server reads. It holds no secret, so it does not show tampering:
 * whoever changes a parameter can compute it again.
 */
public final class Signature {

    private Signature() {
    }

    public static String generateSignature2(Map<String, Object> params) {
        StringBuilder text = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
                if (text.length() > 0) {
                    text.append('&');
                }
                text.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return MD5.toMD5(text.toString()).toLowerCase();
    }
}
