/*
 * Stand-in for the Apollo toggle SDK (package com.didichuxing.apollo.sdk.log has no first-commit source): written from the app's callers.
 */
package com.didichuxing.apollo.sdk.log;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A record of a toggle read (toggle name, result, experiment), for the app's log delegate.
 */
public class ApolloLog {

    private final Map<String, String> mEntries = new LinkedHashMap<>();

    public ApolloLog put(String key, String value) {
        mEntries.put(key, value);
        return this;
    }

    public Set<Map.Entry<String, String>> getLogEntrySet() {
        return mEntries.entrySet();
    }
}
