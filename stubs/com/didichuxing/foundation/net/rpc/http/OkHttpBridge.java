/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.net.rpc.http has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.io.Streams;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpHeader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns requests and responses of the RPC layer into OkHttp's and back.
 */
final class OkHttpBridge {

    private OkHttpBridge() {
    }

    static Request toOkHttp(HttpRpcRequest request) throws IOException {
        Request.Builder builder = new Request.Builder().url(request.getUrl());
        for (HttpHeader header : request.getHeaders()) {
            builder.addHeader(header.getName(), header.getValue() == null ? "" : header.getValue());
        }
        RequestBody body = null;
        HttpEntity entity = request.getEntity();
        if (entity != null) {
            MimeType type = entity.getContentType();
            InputStream content = entity.getContent();
            byte[] bytes = content == null ? new byte[0] : Streams.readFully(content);
            body = RequestBody.create(type == null ? null : MediaType.parse(type.toString()), bytes);
        } else if (request.getMethod().permitsRequestBody()) {
            body = RequestBody.create(null, new byte[0]);
        }
        builder.method(request.getMethod().name(), body);
        if (request.getTag() != null) {
            builder.tag(request.getTag());
        }
        return builder.build();
    }

    static HttpRpcResponse fromOkHttp(HttpRpcRequest request, Response response) {
        List<HttpHeader> headers = new ArrayList<>();
        for (int i = 0; i < response.headers().size(); i++) {
            headers.add(new HttpHeader(response.headers().name(i), response.headers().value(i)));
        }
        final ResponseBody body = response.body();
        // a HEAD response has no body, but its Content-Length tells the entity's length
        final long declaredLength = lengthOf(response.header("Content-Length"));
        HttpEntity entity = body == null ? null : new HttpEntity() {
            @Override
            public MimeType getContentType() {
                MediaType type = body.contentType();
                return type == null ? null : MimeType.parse(type.toString());
            }

            @Override
            public InputStream getContent() {
                return body.byteStream();
            }

            @Override
            public long getContentLength() {
                long length = body.contentLength();
                return length > 0 || declaredLength < 0 ? length : declaredLength;
            }

            @Override
            public void close() {
                body.close();
            }
        };
        return new HttpRpcResponse(request, response.code(), response.message(), headers, entity);
    }

    private static long lengthOf(String header) {
        try {
            return header == null ? -1 : Long.parseLong(header.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
