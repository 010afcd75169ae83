/*
 * Implements HttpClient on HttpURLConnection, with each instance used for one exchange. execute()
 * opens the connection, sets headers, timeouts and an optional Range, then reads the status and
 * input stream into the fields the getters return. HTTPS connections get their own TLS context.
 * close() disconnects and closes the stream.
 */
package com.didichuxing.download.engine.load;

import com.didichuxing.download.engine.Utils;
import com.didichuxing.upgrade.util.UpLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLStreamHandler;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * 使用HttpUrlConnection实现的Http引擎
 */
public class HttpUrlConnectionClient implements HttpClient {

    private static final String HTTPS = "https";

    private static final String TAG = "UpgradeSDK_HttpClient";

    private HttpURLConnection connection;


    static class HttpUrlFactory implements HttpFactory {

        @Override
        public HttpUrlConnectionClient create(String url, long start, long end) {
            return new HttpUrlConnectionClient(url, start, end);
        }
    }

    private static final String RANGE = "Range";

    private static final String ACCEPT_ENCODING = "Accept-Encoding";

    private static final String IDENTITY = "identity";

    private int responseCode;
    private InputStream inputStream;

    private String url;

    private long start;
    private long end;

    /**
     * 构造函数：初始化HttpUrlConnectionClient
     */
    HttpUrlConnectionClient(String url, long start, long end) {
        this.url = url;
        this.start = start;
        this.end = end;
    }


    /**
     * 获取ContentLength请求内容大小
     */
    @Override
    public int getContentLength() {
        // Valid only after execute(), since connection is null before that. HttpURLConnection
        // returns -1 when the length is unknown or beyond int range.
        return connection.getContentLength();
    }


    /**
     * 获取Http请求结果：Code
     */
    @Override
    public int getConnectionCode() {
        return responseCode;
    }


    /**
     * 获取Http请求状态
     */
    @Override
    public boolean isSuccess() {
        int code = getConnectionCode();
        // Only 2xx counts, so 206 for a ranged piece passes while 301 or 416 do not.
        return code >= HttpURLConnection.HTTP_OK
                && code < HttpURLConnection.HTTP_MULT_CHOICE;
    }

    /**
     * 获取Http结果体，代表ApK的输入流
     */
    @Override
    public InputStream getBody() {
        return inputStream;
    }


    @Override
    public void execute(boolean isHead) throws IOException {

        UpLogger.d(TAG, " start to build https url connection  " + System.currentTimeMillis());

        // 判断是https还是http请求进行Http请求
        // Https处理安全证书
        if (this.url.startsWith(HTTPS)) {

            // 非HEAD请求通过反射使用系统的URLStreamHandler
            URL mUrl = null;

            try {
                if (isHead) {
                    mUrl = new URL(this.url);
                } else {
                    // Non-HEAD requests load the handler class by name through reflection and
                    // build the URL with it. Any exception, including a missing class, falls back
                    // to the plain URL constructor.
                    URLStreamHandler handler = (URLStreamHandler) Class.forName("com.android.okhttp.HttpsHandler").newInstance();
                    mUrl = new URL(null, this.url, handler);
                }
            } catch (Exception e) {
                // 反射失败时使用标准写法
                mUrl = new URL(this.url);
            }
            HttpsURLConnection connection = (HttpsURLConnection) mUrl.openConnection();
            SSLContext context = createSSLContext();
            if (context == null) {
                // A missing TLS context surfaces as IOException, which the manager's length lookup
                // reports as a connection failure.
                throw new IOException("create ssl context failed.");
            }
            connection.setSSLSocketFactory(context.getSocketFactory());
            this.connection = connection;
        } else {

            URL mUrl = null;
            try {
                if (isHead) {
                    mUrl = new URL(this.url);
                } else {
                    URLStreamHandler handler = (URLStreamHandler) Class.forName("com.android.okhttp.HttpHandler").newInstance();
                    mUrl = new URL(null, this.url, handler);
                }
            } catch (Exception e) {
                // 反射失败时使用标准写法
                mUrl = new URL(this.url);
            }
            this.connection = (HttpURLConnection) mUrl.openConnection();
        }

        // Asking for identity encoding keeps the body uncompressed, so Content-Length and byte
        // ranges refer to the file's own bytes.
        this.connection.setRequestProperty(ACCEPT_ENCODING, IDENTITY);

        this.connection.setConnectTimeout(30 * 1000);
        this.connection.setReadTimeout(30 * 1000);

        if (isHead) {
            this.connection.setRequestMethod("HEAD");
        }

        this.connection.setDefaultUseCaches(false);

        // Both ends at 0 mean the whole resource; otherwise an inclusive range is sent. For
        // example, start 333 and end 665 give bytes=333-665, which is 333 bytes.
        if (start != 0 || end != 0) {
            this.connection.setRequestProperty(RANGE, "bytes=" + start + "-" + end);
        }

        // getResponseCode sends the request. getInputStream then throws IOException for statuses
        // of 400 and above, so execute() fails instead of returning in that case.
        this.responseCode = this.connection.getResponseCode();

        this.inputStream = this.connection.getInputStream();

        UpLogger.d(TAG, " build https url connection done " + System.currentTimeMillis());
    }


    @Override
    public void close() {
        // Either field may be null if execute() never ran or failed early, so each is released
        // only when set.
        if (connection != null) connection.disconnect();
        if (inputStream != null) Utils.close(inputStream);
    }


    private SSLContext createSSLContext() {
        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            ctx.init(null, null, new SecureRandom());
            return ctx;
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
        // A null result makes execute() throw before any request is sent.
        return null;
    }
}
