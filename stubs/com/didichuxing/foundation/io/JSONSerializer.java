/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.io has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.io;

import com.didichuxing.foundation.net.MimeType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

/**
 * Writes a JSON object, array, map or collection as JSON text.
 */
public class JSONSerializer extends AbstractSerializer<Object> {

    @Override
    public InputStream serialize(Object object) {
        String json;
        if (object instanceof Map) {
            json = new JSONObject((Map<?, ?>) object).toString();
        } else if (object instanceof Collection) {
            json = new JSONArray((Collection<?>) object).toString();
        } else {
            json = String.valueOf(object);
        }
        return new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public MimeType getContentType() {
        return MimeType.APPLICATION_JSON;
    }
}
