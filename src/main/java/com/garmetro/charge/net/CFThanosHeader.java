/*
 * Supplies request headers, and getHeaders returns a new empty mutable map on each call.
 */
package com.garmetro.charge.net;

import java.util.HashMap;
import java.util.Map;

public class CFThanosHeader {

    private static String mDInfo;
    private static String mTTID;

    public static Map<String, String> getHeaders() {
        return new HashMap<>();
    }

}
