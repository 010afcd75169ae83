/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.io has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.io;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a JSON object.
 */
public class JSONDeserializer extends AbstractDeserializer<JSONObject> {

    public JSONDeserializer() {
        super(JSONObject.class);
    }

    @Override
    public JSONObject deserialize(InputStream in) throws IOException {
        try {
            return new JSONObject(new StringDeserializer().deserialize(in));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
