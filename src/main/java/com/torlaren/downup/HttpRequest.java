/*
 * Holds the URL, transfer descriptor and ordered header list for one HTTP call, plus a
 * back-reference to the HttpWrapper executing it. HttpWrapper.execute sets that reference, which
 * lets abort reach the live connection.
 */
package com.torlaren.downup;

import android.util.Pair;

import com.torlaren.downup.trans.TransRequest;

import java.util.ArrayList;
import java.util.List;

public class HttpRequest {
    private TransRequest mInfo;
    private final String url;
    private List<Pair<String, String>> headers;
    /**
     * Stays null until execute calls setHook; abort before then does nothing.
     */
    private HttpWrapper hook;

    public HttpRequest(TransRequest info, String url) {
        this.mInfo = info;
        this.url = url;
        this.headers = new ArrayList<>();
    }

    public void abort() {
        // The local copy means the null check and the call see the same reference.
        HttpWrapper hook = this.hook;
        if (hook != null) {
            hook.abort();
        }
    }

    /**
     * Duplicate keys are kept; each pair becomes its own request property.
     */
    public void addHeader(String key, String value) {
        headers.add(new Pair<>(key, value));
    }

    public TransRequest getTransInfo() {
        return mInfo;
    }

    public List<Pair<String, String>> getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }

    public void setHook(HttpWrapper hook) {
        this.hook = hook;
    }

    public boolean isUpload() {
        return mInfo.isUpload();
    }
}
