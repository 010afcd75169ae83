/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.net.rpc.http has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.rpc.RpcResponse;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * An HTTP response: status line, headers and body.
 */
public class HttpRpcResponse implements RpcResponse {

    private final HttpRpcRequest mRequest;
    private final int mStatus;
    private final String mReason;
    private final List<HttpHeader> mHeaders;
    private final HttpEntity mEntity;

    public HttpRpcResponse(HttpRpcRequest request, int status, String reason,
                           List<HttpHeader> headers, HttpEntity entity) {
        mRequest = request;
        mStatus = status;
        mReason = reason == null ? "" : reason;
        mHeaders = headers == null ? Collections.<HttpHeader>emptyList()
                : Collections.unmodifiableList(headers);
        mEntity = entity;
    }

    public HttpRpcRequest getRequest() {
        return mRequest;
    }

    @Override
    public String getUrl() {
        return mRequest == null ? null : mRequest.getUrl();
    }

    public int getStatus() {
        return mStatus;
    }

    public String getReason() {
        return mReason;
    }

    public boolean isSuccessful() {
        return mStatus >= 200 && mStatus < 300;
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
    public void close() throws IOException {
        if (mEntity != null) {
            mEntity.close();
        }
    }

    @Override
    public String toString() {
        return mStatus + " " + mReason + " " + getUrl();
    }
}
