/*
 * Turns an object into a request body: it converts the object to a Gson tree and joins the JSON
 * text of each top-level value, with no keys or separators.
 */
package com.didi.nav.driving.sdk.net;

import com.didi.nav.sdk.common.utils.MR2Log;
import com.didichuxing.foundation.gson.GsonAdapter;
import com.didichuxing.foundation.io.AbstractSerializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 *  post 将对象各字段的JSON值依次拼接为请求体
 */
public class GsonFormSerializer extends AbstractSerializer<Object> {
    @Override
    public InputStream serialize(Object object) throws IOException {
        StringBuilder sb = new StringBuilder();
        JsonObject jsonObject = null;
        try {
            // getAsJsonObject throws for anything that is not a JSON object, including null, lists
            // and primitives; the failure is logged and the body becomes empty.
            jsonObject = new GsonAdapter().getGson().toJsonTree(object).getAsJsonObject();
        } catch (Throwable e) {
            MR2Log.e("GsonFormSerializer", "serialize fail e=" + e.getMessage());
        }

        if (null != jsonObject) {
            // For example, {"a":1,"b":"x"} yields 1"x", because strings keep their quotes.
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                sb.append(entry.getValue().toString());
            }
        }
        String s = sb.toString();
        return new ByteArrayInputStream(s.getBytes());
    }
}
