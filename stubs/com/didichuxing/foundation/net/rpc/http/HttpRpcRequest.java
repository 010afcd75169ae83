/*
 * Stand-in for the foundation SDK's HTTP request: url, method, headers and body.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.net.http.HttpBody;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRpcRequest {

    final String url;
    final String method;
    final Map<String, String> headers;
    final HttpBody body;

    HttpRpcRequest(Builder builder) {
        url = builder.url;
        method = builder.method;
        headers = builder.headers;
        body = builder.body;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public static class Builder {
        private String url;
        private String method = "GET";
        private final Map<String, String> headers = new LinkedHashMap<>();
        private HttpBody body;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder get(String url) {
            this.url = url;
            this.method = "GET";
            this.body = null;
            return this;
        }

        public Builder post(HttpBody body) {
            this.method = "POST";
            this.body = body;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public HttpRpcRequest build() {
            return new HttpRpcRequest(this);
        }
    }
}
