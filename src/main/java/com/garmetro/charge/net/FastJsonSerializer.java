/*
 * Encodes any object as a fastjson JSON string and exposes its bytes as an in-memory stream for a
 * request body.
 */
package com.garmetro.charge.net;

import com.alibaba.fastjson.JSON;
import com.didichuxing.foundation.io.AbstractSerializer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class FastJsonSerializer extends AbstractSerializer<Object> {

    @Override
    public InputStream serialize(Object object) {
        return new ByteArrayInputStream(JSON.toJSONString(object).getBytes());
    }

}
