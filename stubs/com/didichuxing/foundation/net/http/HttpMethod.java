/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.net.http has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.net.http;

/**
 * HTTP request methods; the ones that carry a body say so.
 */
public enum HttpMethod {
    GET(false),
    HEAD(false),
    POST(true),
    PUT(true),
    DELETE(false),
    PATCH(true);

    private final boolean mHasBody;

    HttpMethod(boolean hasBody) {
        mHasBody = hasBody;
    }

    public boolean permitsRequestBody() {
        return mHasBody;
    }
}
