/*
 * Stand-in for the Raven tracking SDK (package com.didi.raven.net has no first-commit source): written from the app's callers.
 */
package com.didi.raven.net;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Sends Raven records to the collection server.
 */
public interface RavenNetManger {

    void init(Context context);

    void post(String ravenId, Map<String, Object> record);

    void postPool(List<Map<String, Object>> records);

    /** Sends the pooled records of one guard. */
    void postPool(String ravenId);
}
