/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.gson has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson instance of the RPC layer.
 */
public class GsonAdapter {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public Gson getGson() {
        return GSON;
    }
}
