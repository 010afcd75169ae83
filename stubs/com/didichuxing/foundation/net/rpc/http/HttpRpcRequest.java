/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.net.rpc.http has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An HTTP request: method, URL, headers and an optional body. Immutable; change it through
 * {@link #newBuilder()}.
 */
public class HttpRpcRequest implements RpcRequest {

    private final String mUrl;
    private final HttpMethod mMethod;
    private final List<HttpHeader> mHeaders;
    private final HttpEntity mEntity;
    private final Object mTag;
    private final RpcClient<?, ?> mRpcClient;

    HttpRpcRequest(Builder builder) {
        mUrl = builder.mUrl;
        mMethod = builder.mMethod;
        mHeaders = Collections.unmodifiableList(new ArrayList<>(builder.mHeaders));
        mEntity = builder.mEntity;
        mTag = builder.mTag;
        mRpcClient = builder.mRpcClient;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    public HttpMethod getMethod() {
        return mMethod;
    }

    public List<HttpHeader> getHeaders() {
        return mHeaders;
    }

    /** The first header of this name (case-insensitive), or null. */
    public String getHeader(String name) {
        for (HttpHeader header : mHeaders) {
            if (header.getName().equalsIgnoreCase(name)) {
                return header.getValue();
            }
        }
        return null;
    }

    public HttpEntity getEntity() {
        return mEntity;
    }

    @Override
    public Object getTag() {
        return mTag;
    }

    public RpcClient<?, ?> getRpcClient() {
        return mRpcClient;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return mMethod + " " + mUrl;
    }

    public static class Builder {
        private String mUrl;
        private HttpMethod mMethod = HttpMethod.GET;
        private final List<HttpHeader> mHeaders = new ArrayList<>();
        private HttpEntity mEntity;
        private Object mTag;
        private RpcClient<?, ?> mRpcClient;

        public Builder() {
        }

        Builder(HttpRpcRequest request) {
            mUrl = request.mUrl;
            mMethod = request.mMethod;
            mHeaders.addAll(request.mHeaders);
            mEntity = request.mEntity;
            mTag = request.mTag;
            mRpcClient = request.mRpcClient;
        }

        public Builder setUrl(String url) {
            mUrl = url;
            return this;
        }

        public Builder setMethod(HttpMethod method, HttpEntity entity) {
            mMethod = method;
            mEntity = entity;
            return this;
        }

        public Builder get(String url) {
            return setUrl(url).setMethod(HttpMethod.GET, null);
        }

        public Builder head(String url) {
            return setUrl(url).setMethod(HttpMethod.HEAD, null);
        }

        public Builder delete(String url) {
            return setUrl(url).setMethod(HttpMethod.DELETE, null);
        }

        public Builder post(String url, HttpEntity entity) {
            return setUrl(url).setMethod(HttpMethod.POST, entity);
        }

        public Builder post(HttpEntity entity) {
            return setMethod(HttpMethod.POST, entity);
        }

        public Builder patch(String url, HttpEntity entity) {
            return setUrl(url).setMethod(HttpMethod.PATCH, entity);
        }

        public Builder put(String url, HttpEntity entity) {
            return setUrl(url).setMethod(HttpMethod.PUT, entity);
        }

        public Builder addHeader(String name, String value) {
            mHeaders.add(new HttpHeader(name, value));
            return this;
        }

        public Builder addHeaders(Iterable<HttpHeader> headers) {
            if (headers != null) {
                for (HttpHeader header : headers) {
                    mHeaders.add(header);
                }
            }
            return this;
        }

        public Builder addHeaders(Map<String, String> headers) {
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    addHeader(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        /** Replaces all headers of this name. */
        public Builder setHeader(String name, String value) {
            removeHeaders(name);
            return addHeader(name, value);
        }

        public Builder removeHeaders(String name) {
            for (Iterator<HttpHeader> it = mHeaders.iterator(); it.hasNext(); ) {
                if (it.next().getName().equalsIgnoreCase(name)) {
                    it.remove();
                }
            }
            return this;
        }

        public Builder setTag(Object tag) {
            mTag = tag;
            return this;
        }

        public Builder setRpcClient(RpcClient<?, ?> client) {
            mRpcClient = client;
            return this;
        }

        public HttpRpcRequest build() {
            if (mUrl == null) {
                throw new IllegalStateException("url == null");
            }
            return new HttpRpcRequest(this);
        }
    }
}
