/*
 * Opens an HttpURLConnection for an HttpRequest, configured as a fixed-length streaming upload or
 * as a plain download according to the request's transfer info. execute hands the connection back
 * inside an HttpResp. execute registers this wrapper on the request first, so the request's abort
 * reaches the stored connection. Each execute replaces the stored connection.
 */
package com.torlaren.downup;

import android.os.Build;
import android.util.Pair;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpWrapper {
    /**
     * The last connection opened; abort disconnects it.
     */
    HttpURLConnection con;

    public HttpResp execute(HttpRequest info) throws IOException {
        // Registering before opening lets an early abort reach this wrapper; con may still be null
        // then, which abort tolerates.
        info.setHook(this);
        HttpResp resp = new HttpResp();
        // Below this SDK no connection is opened and the returned response holds none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            if (info.isUpload()) {
                this.openUpload(info);
            } else {
                this.openDownload(info);
            }
            resp.setHttpUrlConncontion(con);
        }

        return resp;
    }

    private void openDownload(HttpRequest info) throws IOException {
        // No request method is set, so HttpURLConnection's default GET is used.
        URL url = new URL(info.getUrl());
        this.con = (HttpURLConnection) url.openConnection();
        // NOTE set HeaderField
        handleHeader(con, info);
    }

    private void openUpload(HttpRequest info) throws IOException {
        URL url = new URL(info.getUrl());
        this.con = (HttpURLConnection) url.openConnection();
        FLog.d("TransManager", "url: " + info.getUrl());
        con.setDoInput(true);
        con.setDoOutput(true);
        con.setUseCaches(false);
        // The HTTP method comes from the transfer info; headers are added before the body is
        // configured.
        this.con.setRequestMethod(info.getTransInfo().getMethod());
        // NOTE set HeaderField
        handleHeader(con, info);
        // With fixed-length streaming, HttpURLConnection sends the body unbuffered and expects
        // exactly this many bytes on the output stream.
        long length = info.getTransInfo().getBodyLength();
        // Below API 19 only the int overload exists, so bodies over Integer.MAX_VALUE bytes are
        // refused rather than truncated by the cast.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && length > Integer.MAX_VALUE) {
            throw new IOException("You need Android API version 19 or newer to upload more than 2GB in a single request using fixed size content length. Try switching to chunked mode instead, but make sure your server side supports it!");
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.con.setFixedLengthStreamingMode(length);
            } else {
                con.setFixedLengthStreamingMode((int) length);
            }
        }
    }

    public void handleHeader(HttpURLConnection connection, HttpRequest info) {
        // addRequestProperty appends rather than replaces, so repeated keys send several values;
        // this must run before the connection connects.
        for (Pair<String, String> header : info.getHeaders()) {
            connection.addRequestProperty(header.first, header.second);
        }
    }

    public void abort() {
        // Mirrors the SDK gate in execute, where no connection is stored on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            HttpURLConnection con = this.con;
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
