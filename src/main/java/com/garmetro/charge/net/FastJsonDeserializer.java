/*
 * Turns a response stream into an object of the deserializer's generic type, parsing the text with
 * fastjson.
 */
package com.garmetro.charge.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.didichuxing.foundation.io.AbstractDeserializer;
import com.didichuxing.foundation.io.Streams;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FastJsonDeserializer<T> extends AbstractDeserializer<T> {

    public FastJsonDeserializer() {}

    @Override
    public T deserialize(InputStream inputStream) throws IOException {
        try {
            // Reads the whole stream into one string without closing it, so closing the stream
            // stays with the caller.
            String content = Streams.readFullyNoClose(new InputStreamReader(inputStream));
            // SupportArrayToBean lets a JSON array fill a bean's fields in their declared order,
            // as well as a JSON object.
            return JSON.parseObject(content, getType(), Feature.SupportArrayToBean);
        } catch (JsonSyntaxException e) {
            throw new IOException(e);
        }
    }

}
