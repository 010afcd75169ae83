/*
 * Stand-in for the MPGS gateway SDK's request/response map (dotted paths as keys).
 */
package com.didi.payment.mpgs;

import java.util.HashMap;

public class GatewayMap extends HashMap<String, Object> {
    public GatewayMap set(String path, Object value) {
        put(path, value);
        return this;
    }
}
