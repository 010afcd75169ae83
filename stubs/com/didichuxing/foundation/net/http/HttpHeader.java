/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.net.http has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.net.http;

/**
 * One header line of a request or response.
 */
public final class HttpHeader {

    private final String mName;
    private final String mValue;

    public HttpHeader(String name, String value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return mName + ": " + mValue;
    }
}
