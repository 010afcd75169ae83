/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.gson has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.gson;

import com.didichuxing.foundation.io.AbstractSerializer;
import com.didichuxing.foundation.net.MimeType;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes an object as JSON with Gson.
 */
public class GsonSerializer<T> extends AbstractSerializer<T> {

    @Override
    public InputStream serialize(T object) {
        String json = new GsonAdapter().getGson().toJson(object);
        return new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public MimeType getContentType() {
        return MimeType.APPLICATION_JSON;
    }
}
