/*
 * Thin view over the HttpURLConnection opened by HttpWrapper.execute, exposing status, headers and
 * body streams. Every getter uses that connection, so setHttpUrlConncontion must be called first.
 */
package com.torlaren.downup;

import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class HttpResp {
    private HttpURLConnection httpUrlConnction;

    public int getStatusCode() throws IOException {
        return httpUrlConnction.getResponseCode();
    }

    public Pair<String, String> getFirstHeader(String key) {
        // The paired value is null when the server sent no such header.
        return new Pair<>(key, this.httpUrlConnction.getHeaderField(key));
    }

    public InputStream getInputStream() throws IOException {
        return this.httpUrlConnction.getInputStream();
    }

    public void setHttpUrlConncontion(HttpURLConnection httpUrlConncontion) {
        this.httpUrlConnction = httpUrlConncontion;
    }

    public OutputStream getOutputStream() throws IOException {
        return this.httpUrlConnction.getOutputStream();
    }
}
