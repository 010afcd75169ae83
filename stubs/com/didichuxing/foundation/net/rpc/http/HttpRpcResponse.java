/*
 * Stand-in for the foundation SDK's HTTP response: status, reason and body.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.net.http.HttpBody;

public class HttpRpcResponse {

    private final int status;
    private final String reason;
    private final HttpBody entity;

    HttpRpcResponse(int status, String reason, HttpBody entity) {
        this.status = status;
        this.reason = reason;
        this.entity = entity;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSuccessful() {
        return status >= 200 && status < 300;
    }

    public String getReason() {
        return reason;
    }

    public HttpBody getEntity() {
        return entity;
    }
}
