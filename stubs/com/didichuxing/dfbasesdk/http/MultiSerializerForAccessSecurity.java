/*
 * Stand-in for the face base SDK's multipart writer: text parts and in-memory JPEG parts, with the
 * fixed boundary the face services declare.
 */
package com.didichuxing.dfbasesdk.http;

import com.didichuxing.foundation.io.AbstractSerializer;
import com.didichuxing.foundation.net.MimeType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class MultiSerializerForAccessSecurity extends AbstractSerializer<Map<String, Object>> {

    private static final String BOUNDARY = "a19Okqhm4oK6FWIfN10PH3X895WZYD-k_OK";

    /** A JPEG held in memory, sent as a file part. */
    public static class MemJpg {
        public final String fileName;
        public final byte[] data;

        public MemJpg(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    @Override
    public InputStream serialize(Map<String, Object> parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (parts != null) {
            for (Map.Entry<String, Object> entry : parts.entrySet()) {
                Object value = entry.getValue();
                if (value == null) {
                    continue;
                }
                write(out, "--" + BOUNDARY + "\r\n");
                if (value instanceof MemJpg) {
                    MemJpg jpg = (MemJpg) value;
                    write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                            + jpg.fileName + "\"\r\nContent-Type: image/jpeg\r\n\r\n");
                    out.write(jpg.data, 0, jpg.data.length);
                } else {
                    write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n" + value);
                }
                write(out, "\r\n");
            }
        }
        write(out, "--" + BOUNDARY + "--\r\n");
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public MimeType getContentType() {
        return MimeType.parse("multipart/form-data; boundary=" + BOUNDARY);
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }
}
