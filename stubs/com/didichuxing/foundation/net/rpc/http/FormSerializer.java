/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.net.rpc.http has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.gson.GsonAdapter;
import com.didichuxing.foundation.io.AbstractSerializer;
import com.didichuxing.foundation.net.MimeType;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Writes a map (or an object's fields) as an application/x-www-form-urlencoded body; values that
 * are not plain are written as JSON.
 */
public class FormSerializer extends AbstractSerializer<Object> {

    @Override
    public InputStream serialize(Object object) {
        StringBuilder sb = new StringBuilder();
        if (object instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
                append(sb, String.valueOf(entry.getKey()), text(entry.getValue()));
            }
        } else if (object != null) {
            JsonElement tree = new GsonAdapter().getGson().toJsonTree(object);
            if (tree.isJsonObject()) {
                JsonObject json = tree.getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    JsonElement value = entry.getValue();
                    append(sb, entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
        }
        return new ByteArrayInputStream(sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public MimeType getContentType() {
        return MimeType.APPLICATION_X_WWW_FORM_URLENCODED;
    }

    static String text(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value.getClass().isPrimitive()) {
            return String.valueOf(value);
        }
        if (value instanceof org.json.JSONObject || value instanceof org.json.JSONArray) {
            return value.toString();
        }
        return new GsonAdapter().getGson().toJson(value);
    }

    private static void append(StringBuilder sb, String key, String value) {
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(URLEncoder.encode(key, StandardCharsets.UTF_8)).append('=')
                .append(URLEncoder.encode(value, StandardCharsets.UTF_8));
    }
}
