/*
 * get builds the query, opens a connection, reads the body of success or error responses into a
 * WXResponse and hands it to the listener on the calling thread. download writes a 200 response
 * body to a file and throws on anything else. Both share open for the timeouts and disconnect when
 * done.
 */
package com.didi.thanos.weex.util;

import android.net.Uri;

import com.taobao.weex.common.WXResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Blocking HTTP of the Thanos debug tools: a GET whose answer comes back to a listener before the
 * call returns, and a file download. Callers run it off the main thread.
 */
public class HttpUtil {
    private static final HttpUtil INSTANCE = new HttpUtil();
    /**
     * Applied separately to connecting and to each read.
     */
    private static final int TIMEOUT_MS = 15000;

    public interface HttpListener {
        void onHttpFinish(WXResponse response);
    }

    public static HttpUtil getInstance() {
        return INSTANCE;
    }

    /** GETs the URL with the params as its query; a failed call answers with errorCode and errorMsg set. */
    public void get(String url, Map<String, String> params, HttpListener listener) {
        // Filled in on success and on failure alike and given to the listener before get returns.
        WXResponse response = new WXResponse();
        try {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // appendQueryParameter encodes each key and value.
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            HttpURLConnection connection = open(builder.build().toString());
            try {
                int code = connection.getResponseCode();
                // The numeric code is stored as text, as WXResponse keeps it.
                response.statusCode = String.valueOf(code);
                // Codes of 400 and up are read from the error stream, which can be null; the body
                // is then empty.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                if (in != null) {
                    try (InputStream stream = in) {
                        FileUtils.copy(stream, out);
                    }
                }
                response.originalData = out.toByteArray();
                // Decoded as UTF-8 whatever the response declares.
                response.data = new String(response.originalData, StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            response.statusCode = "-1";
            response.errorCode = "-1";
            response.errorMsg = e.getMessage();
        }
        if (listener != null) {
            listener.onHttpFinish(response);
        }
    }

    /** Saves the URL's body to the file. */
    public void download(String url, File file) throws IOException {
        HttpURLConnection connection = open(url);
        try {
            int code = connection.getResponseCode();
            // Any code but 200 throws, so a 204 or 206 answer counts as a failure.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("download failed: HTTP " + code);
            }
            // A failure partway through leaves the partly written file in place.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                FileUtils.copy(in, out);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        // openConnection does not connect yet; getResponseCode does.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }
}
