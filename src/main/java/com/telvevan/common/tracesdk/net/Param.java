/*
 * Request description holding a URL, object-valued post fields and named byte payloads; the
 * constructor creates both maps empty.
 */
package com.telvevan.common.tracesdk.net;

import java.util.HashMap;

public class Param {
    public HashMap<String, Object> mPostMap;
    public HashMap<String, byte[]> mPostData;
    public String mUrl;

    public Param() {
        mPostMap = new HashMap<String, Object>();
        mPostData = new HashMap<String, byte[]>();
    }
}
