/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.net.http has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.net.MimeType;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * A request body; {@link #newInstance} makes one from text, bytes, a file or a stream.
 */
public abstract class HttpBody implements HttpEntity {

    @Override
    public long getContentLength() throws IOException {
        return -1;
    }

    @Override
    public void close() throws IOException {
    }

    public static HttpBody newInstance(String contentType, String content) {
        return newInstance(MimeType.parse(contentType), content);
    }

    public static HttpBody newInstance(MimeType contentType, String content) {
        Charset charset = contentType == null ? StandardCharsets.UTF_8
                : contentType.getCharset(StandardCharsets.UTF_8);
        return newInstance(contentType, content == null ? new byte[0] : content.getBytes(charset));
    }

    public static HttpBody newInstance(String contentType, byte[] content) {
        return newInstance(MimeType.parse(contentType), content);
    }

    public static HttpBody newInstance(final MimeType contentType, final byte[] content) {
        return new HttpBody() {
            @Override
            public MimeType getContentType() {
                return contentType;
            }

            @Override
            public InputStream getContent() {
                return new ByteArrayInputStream(content);
            }

            @Override
            public long getContentLength() {
                return content.length;
            }
        };
    }

    public static HttpBody newInstance(final MimeType contentType, final File file) {
        return new HttpBody() {
            @Override
            public MimeType getContentType() {
                return contentType;
            }

            @Override
            public InputStream getContent() throws IOException {
                return new FileInputStream(file);
            }

            @Override
            public long getContentLength() {
                return file.length();
            }
        };
    }

    public static HttpBody newInstance(final MimeType contentType, final InputStream content) {
        return new HttpBody() {
            @Override
            public MimeType getContentType() {
                return contentType;
            }

            @Override
            public InputStream getContent() {
                return content;
            }

            @Override
            public void close() throws IOException {
                content.close();
            }
        };
    }
}
