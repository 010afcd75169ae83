/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.net.http has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.gson.GsonAdapter;
import com.didichuxing.foundation.io.AbstractSerializer;
import com.didichuxing.foundation.io.Streams;
import com.didichuxing.foundation.net.MimeType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * Writes a map as a multipart/form-data body: files and byte arrays as file parts, other values
 * as text parts.
 */
public class MultipartSerializer extends AbstractSerializer<Map<String, Object>> {

    private final String mBoundary = UUID.randomUUID().toString();

    @Override
    public InputStream serialize(Map<String, Object> parts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (parts != null) {
            for (Map.Entry<String, Object> entry : parts.entrySet()) {
                Object value = entry.getValue();
                if (value == null) {
                    continue;
                }
                write(out, "--" + mBoundary + "\r\n");
                if (value instanceof File) {
                    File file = (File) value;
                    write(out, "Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + file.getName() + "\"\r\n");
                    write(out, "Content-Type: application/octet-stream\r\n\r\n");
                    out.write(Streams.readFully(new FileInputStream(file)));
                } else if (value instanceof byte[]) {
                    write(out, "Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + entry.getKey() + "\"\r\n");
                    write(out, "Content-Type: application/octet-stream\r\n\r\n");
                    out.write((byte[]) value);
                } else {
                    write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
                    write(out, value instanceof CharSequence || value instanceof Number
                            || value instanceof Boolean ? String.valueOf(value)
                            : new GsonAdapter().getGson().toJson(value));
                }
                write(out, "\r\n");
            }
        }
        write(out, "--" + mBoundary + "--\r\n");
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public MimeType getContentType() {
        return MimeType.parse("multipart/form-data; boundary=" + mBoundary);
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }
}
