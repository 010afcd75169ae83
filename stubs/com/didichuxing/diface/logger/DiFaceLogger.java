/*
 * Stand-in for the face SDK's logger helpers: tags a report with the liveness type.
 */
package com.didichuxing.diface.logger;

import java.util.HashMap;

public class DiFaceLogger {

    /** The map (a new one for null) with its "bioType" set. */
    public static HashMap<String, Object> setBioType(HashMap<String, Object> map, String bioType) {
        HashMap<String, Object> out = map == null ? new HashMap<String, Object>() : map;
        out.put("bioType", bioType);
        return out;
    }
}
