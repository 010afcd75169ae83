package com.didi.didipay.pay.util;

import com.didi.didipay.pay.DidipayAPI;

import java.util.HashMap;
import java.util.Map;

/** What every face verification result carries: the user's token. */
public final class DidipayCommUtils {

    private DidipayCommUtils() {
    }

    public static Map<String, Object> getCommMap() {
        // A new map on each call, so callers may add their own entries.
        Map<String, Object> map = new HashMap<>();
        map.put("token", DidipayAPI.getToken());
        return map;
    }
}
