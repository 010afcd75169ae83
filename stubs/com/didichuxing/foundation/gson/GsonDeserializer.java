/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.gson has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.gson;

import com.didichuxing.foundation.io.AbstractDeserializer;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * Reads JSON into the deserializer's type with Gson.
 */
public class GsonDeserializer<T> extends AbstractDeserializer<T> {

    public GsonDeserializer() {
        super();
    }

    public GsonDeserializer(Type type) {
        super(type);
    }

    @Override
    public T deserialize(InputStream in) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new GsonAdapter().getGson().fromJson(reader, getType());
        } catch (JsonParseException e) {
            throw new IOException(e);
        }
    }
}
