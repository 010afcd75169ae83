/*
 * Uploads a saved crash record to a crash server when the app starts again. ReportCrash picks
 * either the Java crash file or the packed log zip from CrashGather and passes it through doUpload
 * to uploadOneFile. uploadOneFile drops files that are too small, too large or more than a day
 * old, and posts the rest through post, doPost and openAndSend. The two post overloads add a retry
 * and timing around doPost, which opens the HTTP connection, streams the file as the request body
 * and reads the reply as text. A file is deleted only after a post succeeds, so a failed upload
 * leaves it for a later launch.
 */
package com.didi.sdk.reiff;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 上报数据
 */
public class CrashReporter {
    private static final String TAG = "CrashReporter";

    /**
     * 超期时间，超过时间就删除
     */
    private static long RECORD_EXPIRE_MS = 1000 * 60 * 60 * 24; //数据保留1天

    /**
     * Path appended to the server base, which comes from the system property
     * ReiffHelper.CRASH_SERVER or, when that property is unset, from the built-in default.
     */
    private static final String REPORT_CRASH_URL = "/crash/launch_upload/";


    /**
     * 启动后上报崩溃信息
     */
    static void ReportCrash(Context appContext) {
        // An empty network type is taken as no connection, so nothing is read or uploaded and the
        // files stay for the next launch.
        String networkType = ReiffHelper.getNetworkType(appContext);
        if (TextUtils.isEmpty(networkType)) {
            Log.i(TAG, "No network!");
            return;
        }
        File crashInfoFile = CrashGather.getCrashInfoFile(appContext);
        // A Java crash file wins over the log zip and only one file is sent per call, so the zip
        // is sent only on a launch where no crash file remains.
        if (crashInfoFile != null && crashInfoFile.exists()) { // java crash
            Log.i(TAG, "ReportCrash: upload java crash");
            doUpload(System.getProperty(ReiffHelper.CRASH_SERVER, "http://crash.upload.example") + REPORT_CRASH_URL, crashInfoFile);
        } else {
            Log.i(TAG, "ReportCrash: upload log");
            // A null or missing zip makes uploadOneFile return without doing anything.
            File file = CrashGather.getLocatZip(appContext);
            doUpload(System.getProperty(ReiffHelper.CRASH_SERVER, "http://crash.upload.example") + REPORT_CRASH_URL, file);
        }
    }


    /**
     * Every Throwable is caught here, so a failed upload never propagates out of ReportCrash into
     * app start-up.
     */
    private static void doUpload(final String url, final File crashInfoFile) {
        try {
            uploadOneFile(url, crashInfoFile);
        } catch (Throwable t) {
            Log.w(TAG, "doUpload fail!", t);
        }
    }

    private static void uploadOneFile(final String url, final File file) {
        if (file == null || !file.exists()) {
            return;
        }
        long length = file.length();
        // Accepted sizes are 30 to 512,000 bytes inclusive (1024 * 500); a 20-byte or a
        // 600,000-byte file is deleted without any upload attempt.
        if (length < 30 || length > 1024 * 500) {
            Log.w(TAG, "Small file name:" + file.getAbsolutePath() + ", delete it.");
            CrashGather.deleteRecordFile(file);
            return;
        }
        long now = System.currentTimeMillis();
        // RECORD_EXPIRE_MS is 86,400,000 ms, so a file last modified 25 hours ago is deleted
        // unsent, while one modified 23 hours ago is posted.
        if (now - file.lastModified() > RECORD_EXPIRE_MS) {
            Log.w(TAG, "File " + file.getPath() + " is expired! So delete it.");
            CrashGather.deleteRecordFile(file);
        } else {
            try {
                post(url, file, null);
                // Deletion happens only when post returns normally; if both attempts throw, the
                // catch below keeps the file so a later launch can try again until it expires.
                CrashGather.deleteRecordFile(file);
            } catch (final Exception e) {
                Log.w(TAG, "UploadOneFile occur error", e);
            }
        }
    }


    /*
        *====================================================
        *  成员变量
        *⊙﹏⊙                         ⊙﹏⊙                   ⊙﹏⊙
        *====================================================
      */

    private static final String DEFAULT_ENCODING = "UTF-8";

    /**
     * Number of retries after the first attempt, so post makes two attempts in all.
     */
    private static final int HTTP_SENDER_RETRY_TIMES = 1;
    /**
     * Connect and read timeouts are in milliseconds, 30 seconds each.
     */
    private static final int HTTP_SENDER_CONNECTION_TIMEOUT = 30000;
    private static final int HTTP_SENDER_READ_TIMEOUT = 30000;
    /**
     * Size of the copy buffer openAndSend uses to move the file into the request body.
     */
    private static final int HTTP_SENDER_READ_BUFFER_SIZE = 8192;
    private static final int HTTP_SENDER_CHUNKED_THRESHOLD = 1024 * 1024;
    private static final int HTTP_SENDER_CHUNKED_SIZE = 8192;


    /*
        *====================================================
        *  成员方法
        *⊙﹏⊙                         ⊙﹏⊙                   ⊙﹏⊙
        *====================================================
      */

    /**
     * 重试POST
     *
     * @param url     上传地址
     * @param file    文件
     * @param headers 头部信息
     * @return 服务器文本返回
     */
    private static String post(String url, File file, Map<String, String> headers) throws IOException {
        // Holds the latest failure so it can be rethrown after the last attempt; with one retry
        // the loop runs for i = 0 and i = 1.
        IOException cachedException = null;
        for (int i = 0; i <= HTTP_SENDER_RETRY_TIMES; i++) {
            // A fresh stream is opened on each attempt because the previous one was read through
            // and closed; if opening throws, the exception leaves the method at once with no
            // retry.
            InputStream input = new FileInputStream(file);
            try {
                return post(url, input, headers, file.length() > HTTP_SENDER_CHUNKED_THRESHOLD);
            } catch (IOException e) {
                Log.v(TAG, "CrashReporter.post() fail", e);
                cachedException = e;
            } finally {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.e(TAG, "post url:" + url + " retry:" + HTTP_SENDER_RETRY_TIMES + ", but all fail!");
        // Reached only when every attempt failed; uploadOneFile catches it, logs it and keeps the
        // file.
        throw cachedException; // 抛出异常
    }


    /**
     * @return: POST请求结果返回内容文本，响应体
     */
    private static String post(String url, InputStream input, Map<String, String> headers, boolean isChunked) throws IOException {
        Log.d(TAG, "CrashReporter.post() begin, url:" + url);
        long timeStamp1 = System.nanoTime();
        String response = doPost(url, input, headers, isChunked);
        long timeStamp2 = System.nanoTime();
        // The nanoTime difference divided by 1,000,000 gives whole milliseconds, so 2,500,000,000
        // ns becomes 2500 ms.
        long time = (timeStamp2 - timeStamp1) / 1000000;
        Log.d(TAG, "post url:" + url + " success! Taken:" + time + "ms" + ", return:" + response);
        return response;
    }

    /**
     * POST请求策略，打开url，发送请求
     *
     * @return: 接口响应的内容
     */
    private static String doPost(String url, InputStream input, Map<String, String> headers, boolean isChunked) throws IOException {
        final HttpURLConnection connection = openAndSend(url, "POST", input, headers, isChunked);
        // Reading the response code completes the request that openAndSend wrote.
        int responseCode = connection.getResponseCode();
        // Server errors (500 and up) and 413 become an IOException, which the retry loop in post
        // catches, so each such reply is tried twice before giving up.
        if (responseCode >= 500) {
            String msg = "url:" + url + " response code:" + connection.getResponseCode() + ".";
            Log.e(TAG, msg);
            connection.disconnect();
            throw new IOException(msg);
        } else if (responseCode == 413) {
            Log.e(TAG, "File too large, drop it!!");
            connection.disconnect();
            throw new IOException("File too large, drop it!!");
        } else;

        // Each line of the body is kept with a trailing newline, so a one-line reply "ok" is
        // returned as "ok\n".
        final StringBuilder resultBuf = new StringBuilder();
        InputStream is = connection.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, DEFAULT_ENCODING));
        String buline;
        while ((buline = reader.readLine()) != null) {
            resultBuf.append(buline).append("\n");
        }
        connection.disconnect();
        reader.close();
        return resultBuf.toString();
    }

    /**
     * 打开连接，发送请求
     *
     * @param url     上传地址
     * @param input   要上传的文件流。
     * @param headers 请求头。
     * @return 服务器连接。
     * @throws IOException
     */
    private static HttpURLConnection openAndSend(String url,
                                                 String method,
                                                 InputStream input,
                                                 Map<String, String> headers,
                                                 boolean isChunked) throws IOException {
        final URL httpUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
        // Output must be enabled before getOutputStream is called, or writing the body would fail.
        if ("POST".equals(method) || "PUT".equals(method)) {
            conn.setDoOutput(true);
        }
        conn.setRequestMethod(method);
        conn.setConnectTimeout(HTTP_SENDER_CONNECTION_TIMEOUT);
        conn.setReadTimeout(HTTP_SENDER_READ_TIMEOUT);
        if (isChunked) {
            conn.setChunkedStreamingMode(HTTP_SENDER_CHUNKED_SIZE);
        }
        if (headers != null) {
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                // Headers with null values are skipped; post from a file passes null for the whole
                // map, so no custom headers are set.
                if (value != null) {
                    conn.setRequestProperty(key, value);
                }
            }
        }
        if (input != null) {
            // Opening the output stream connects, and the body is copied in 8192-byte blocks until
            // read returns -1. The stream is closed here, but the connection is returned open for
            // doPost to read and then disconnect.
            OutputStream output = conn.getOutputStream();
            byte[] buf = new byte[HTTP_SENDER_READ_BUFFER_SIZE];
            int len = -1;
            while ((len = input.read(buf)) != -1) {
                output.write(buf, 0, len);
            }
            output.flush();
            output.close();
        }
        return conn;
    }


}
