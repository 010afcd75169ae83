/*
 * Uploads a file as the body of an HTTP POST and returns the response text. dopost returns an
 * empty string without connecting when the file is null, absent or empty. Otherwise it sends every
 * header with a non-null value and streams the file in 1 KB chunks using chunked transfer. It
 * reads the reply only on status 200. Any exception is printed and the empty string returned, and
 * the finally block disconnects and closes each stream that was opened.
 */
package com.didichuxing.afanty.common.transport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

public class HttpSender {

    public static String dopost(String myUrl,
                                File filePath,
                                Map<String, String> headers) {
        String result = "";

        if (null == filePath || !filePath.exists() || 0 >= filePath.length()) {
            return result;
        }

        HttpURLConnection conn = null;
        OutputStream output = null;
        InputStream input = null;
        FileInputStream file = null;
        BufferedReader reader = null;

        try {
            URL url = new URL(myUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Chunked mode must be set before getOutputStream is called. It lets the body go out
            // without first knowing its total length.
            conn.setChunkedStreamingMode(1024);
            /* 允许Output */
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);

            if (null != headers) {
                // A header whose value is null is skipped rather than passed to
                // setRequestProperty.
                Iterator iterator = headers.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String value = headers.get(key);
                    if (value != null) {
                        conn.setRequestProperty(key, value);
                    }
                }
            }

            output = conn.getOutputStream();

            file = new FileInputStream(filePath);

            byte data[] = new byte[1024];
            int count = -1;
            while ((count = file.read(data)) != -1) {
                output.write(data, 0, count);
            }

            output.flush();

            // Any status other than 200, including other 2xx codes, leaves result as the empty
            // string.
            int retCode = conn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == retCode) {
                StringBuilder sb = new StringBuilder();
                input = conn.getInputStream();
                reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    // Each line gets a trailing "\n", so a one-line body "ok" returns "ok\n" and
                    // original "\r\n" endings become "\n".
                    sb.append(line).append("\n");
                }
                result = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Close failures are only printed, so one failing close does not stop the remaining
            // streams from being closed.
            if (null != conn) {
                conn.disconnect();
            }

            if (null != output) {
                try {
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (null != file) {
                try {
                    file.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (null != input) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (null != reader) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
}
