/*
 * Stand-in for the speech SDK's HTTP client: sends Apache HttpClient request objects over
 * HttpURLConnection (the Apache client itself clashes with the framework's legacy copy).
 * Requests to the speech report host go to the server set by setServerBase (the local
 * replacement server in tests and the start command).
 */
package com.didi.speechsynthesizer.net;

import android.content.Context;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SpeechHttpClient {

    private static final String REPORT_HOST = "https://report.example";
    private static volatile String sServerBase = REPORT_HOST;

    private HttpURLConnection mConnection;

    public SpeechHttpClient(Context context) {
    }

    /** Where requests to the speech report host go. */
    public static void setServerBase(String base) {
        sServerBase = base;
    }

    public HttpResponse execute(HttpRequestBase request) throws IOException {
        String uri = request.getURI().toString();
        if (uri.startsWith(REPORT_HOST)) {
            uri = sServerBase + uri.substring(REPORT_HOST.length());
        }
        mConnection = (HttpURLConnection) new URL(uri).openConnection();
        mConnection.setConnectTimeout(15000);
        mConnection.setReadTimeout(15000);
        mConnection.setRequestMethod(request.getMethod());
        for (Header header : request.getAllHeaders()) {
            mConnection.setRequestProperty(header.getName(), header.getValue());
        }
        if (request instanceof HttpEntityEnclosingRequest) {
            HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
            if (entity != null) {
                mConnection.setDoOutput(true);
                try (OutputStream out = mConnection.getOutputStream()) {
                    entity.writeTo(out);
                }
            }
        }
        int code = mConnection.getResponseCode();
        BasicHttpResponse response = new BasicHttpResponse(
                new BasicStatusLine(HttpVersion.HTTP_1_1, code, mConnection.getResponseMessage()));
        InputStream in = code < 400 ? mConnection.getInputStream() : mConnection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
        }
        response.setEntity(new ByteArrayEntity(body.toByteArray()));
        return response;
    }

    public void release() {
        if (mConnection != null) {
            mConnection.disconnect();
        }
    }
}
