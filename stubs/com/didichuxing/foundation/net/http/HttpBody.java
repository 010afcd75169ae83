/*
 * Stand-in for the foundation SDK's HTTP body: a content type and its bytes.
 */
package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.net.MimeType;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class HttpBody {

    private final MimeType contentType;
    private final byte[] bytes;

    protected HttpBody(MimeType contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
    }

    public static HttpBody newInstance(MimeType contentType, String content) {
        return new HttpBody(contentType, content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8));
    }

    public static HttpBody newInstance(MimeType contentType, byte[] content) {
        return new HttpBody(contentType, content);
    }

    public MimeType getContentType() {
        return contentType;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public InputStream getContent() {
        return new ByteArrayInputStream(bytes);
    }
}
