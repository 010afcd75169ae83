/*
 * Implements the HttpURLConnection API on top of an OkHttp Call. connect builds the Request from
 * the method and the collected headers and starts the call once. Methods without a body execute
 * synchronously there, while POST, PUT and PATCH are enqueued so the caller can write the body
 * through getOutputStream. Every response accessor goes through getResponse, which closes the body
 * stream if it is still open, waits for the call and rethrows its failure, so reading the response
 * ends the request body. Request headers can be changed only before connect.
 */
package com.didiglobal.rabbit.huc;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HttpURLConnection whose request runs through Rabbit's OkHttp client (Hook.getClient), so
 * URL-based traffic is monitored like OkHttp traffic. A body written to getOutputStream streams
 * to the server while the call runs.
 */
public class DidiHttpURLConnection extends HttpURLConnection {

    private final URLFilter urlFilter;
    private final Proxy proxy;
    /**
     * Collected from setRequestProperty and addRequestProperty; they can no longer change once
     * connected.
     */
    private final Headers.Builder requestHeaders = new Headers.Builder();
    private final NetworkInterceptor networkInterceptor = new NetworkInterceptor();
    /**
     * requestBody and done are set together and only for body methods; their being non-null tells
     * getResponse that the call runs asynchronously.
     */
    private StreamedRequestBody requestBody;
    private Call call;
    private Response response;
    /**
     * The exception the call failed with, kept so every later accessor rethrows the same one.
     */
    private IOException callFailure;
    private CountDownLatch done;
    /**
     * Written by NetworkInterceptor on the thread that runs the call.
     */
    Handshake handshake;

    public DidiHttpURLConnection(URL url, URLFilter urlFilter, Proxy proxy) {
        super(url);
        this.urlFilter = urlFilter;
        this.proxy = proxy;
    }

    @Override
    public void connect() throws IOException {
        // A non-null call makes connect idempotent, so the many accessors that call it start the
        // request only once; after a synchronous failure the stored exception is rethrown by
        // getResponse.
        if (call != null) {
            return;
        }
        if (urlFilter != null) {
            urlFilter.checkURLPermitted(url);
        }
        String method = this.method;
        // Example: setDoOutput(true) with the default method GET sends a POST with a body.
        if (doOutput && "GET".equals(method)) {
            method = "POST";
        }
        RequestBody body = null;
        if ("POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method)) {
            // The length comes from fixed-length streaming mode, with the long form taking
            // priority when both are set; -1 means the length is unknown.
            long length = fixedContentLengthLong != -1 ? fixedContentLengthLong
                    : (fixedContentLength != -1 ? fixedContentLength : -1);
            requestBody = new StreamedRequestBody(length);
            body = requestBody;
        }
        Headers headers = requestHeaders.build();
        // The default User-Agent is added only when the caller set none.
        if (headers.get("User-Agent") == null) {
            requestHeaders.set("User-Agent", Build.USERAGENT);
        }
        Request request = Hook.addHookTag(new Request.Builder().url(url.toString())
                .headers(requestHeaders.build()).method(method, body).build());
        // Redirects, timeouts and proxy are set on a builder copied from the hook client, leaving
        // that client unchanged. A timeout of 0 means none in both APIs.
        OkHttpClient.Builder builder = Hook.getClient(networkInterceptor).newBuilder()
                .followRedirects(instanceFollowRedirects)
                .connectTimeout(getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(getReadTimeout(), TimeUnit.MILLISECONDS);
        if (proxy != null) {
            builder.proxy(proxy);
        }
        call = builder.build().newCall(request);
        // With no body to write, the call runs on this thread so the response is ready when
        // connect returns; a failure is both stored and thrown.
        if (requestBody == null) {
            try {
                response = call.execute();
            } catch (IOException e) {
                callFailure = e;
                throw e;
            }
            connected = true;
            return;
        }
        // With a body, the call runs on OkHttp's dispatcher so this thread stays free to write
        // into requestBody; the latch opens when the call succeeds or fails.
        done = new CountDownLatch(1);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callFailure = e;
                done.countDown();
            }

            @Override
            public void onResponse(Call call, Response r) {
                response = r;
                done.countDown();
            }
        });
        // connected is set at once, so header changes fail from here on even before the response
        // arrives.
        connected = true;
    }

    private Response getResponse() throws IOException {
        connect();
        if (done != null) {
            // The body stream is closed first if the caller left it open, ending the request body
            // before the wait.
            if (!requestBody.closed) {
                requestBody.outputStream().close();
            }
            try {
                // The wait has no time limit of its own; an interrupt becomes
                // InterruptedIOException to fit the IOException-only signature.
                done.await();
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
        }
        if (callFailure != null) {
            // A RuntimeException wrapped by UnexpectedException.INTERCEPTOR is unwrapped and
            // thrown as itself, so callers see its original type; a wrapped Error stays inside the
            // IOException.
            if (callFailure instanceof UnexpectedException && callFailure.getCause() instanceof RuntimeException) {
                throw (RuntimeException) callFailure.getCause();
            }
            throw callFailure;
        }
        return response;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        connect();
        if (requestBody == null) {
            // A body stream exists only for POST, PUT and PATCH (including a GET turned into
            // POST), so other methods such as HEAD or DELETE fail here.
            throw new ProtocolException("method does not support a request body: " + method);
        }
        return requestBody.outputStream();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        Response r = getResponse();
        // Status 400 and above makes this throw FileNotFoundException naming the URL; that body is
        // read through getErrorStream instead.
        if (r.code() >= HTTP_BAD_REQUEST) {
            throw new FileNotFoundException(url.toString());
        }
        // A missing body reads as an empty stream rather than null.
        return r.body() == null ? new ByteArrayInputStream(new byte[0]) : r.body().byteStream();
    }

    @Override
    public InputStream getErrorStream() {
        try {
            Response r = getResponse();
            // Returns null for responses below 400 and for any failure, never throwing.
            return r.code() >= HTTP_BAD_REQUEST && r.body() != null ? r.body().byteStream() : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public int getResponseCode() throws IOException {
        return getResponse().code();
    }

    @Override
    public String getResponseMessage() throws IOException {
        return getResponse().message();
    }

    @Override
    public String getHeaderField(String name) {
        try {
            Response r = getResponse();
            // A null name gives the status line, for example HTTP/1.1 200 OK, built from the
            // uppercased protocol, the code and the message.
            return name == null ? r.protocol().toString().toUpperCase() + " " + r.code() + " " + r.message()
                    : r.header(name);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String getHeaderFieldKey(int position) {
        try {
            Headers headers = getResponse().headers();
            // Positions index OkHttp's headers directly, so position 0 is the first real header,
            // not the status line; positions past the end give null.
            return position < headers.size() ? headers.name(position) : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String getHeaderField(int position) {
        try {
            Headers headers = getResponse().headers();
            return position < headers.size() ? headers.value(position) : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        try {
            Response r = getResponse();
            return JavaNetHeaders.toMultimap(r.headers(), getHeaderField(null));
        } catch (IOException e) {
            return Collections.emptyMap();
        }
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        if (connected) {
            throw new IllegalStateException("Cannot set request property after connection is made");
        }
        // A null value is stored as an empty string; set replaces earlier values of the field,
        // while addRequestProperty keeps them.
        requestHeaders.set(field, newValue == null ? "" : Util.toHumanReadableAscii(newValue));
    }

    @Override
    public void addRequestProperty(String field, String value) {
        if (connected) {
            throw new IllegalStateException("Cannot add request property after connection is made");
        }
        requestHeaders.add(field, value == null ? "" : Util.toHumanReadableAscii(value));
    }

    @Override
    public String getRequestProperty(String field) {
        // Unlike getRequestProperties, this still works after connect.
        return field == null ? null : requestHeaders.get(field);
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        if (connected) {
            throw new IllegalStateException("Already connected");
        }
        return JavaNetHeaders.toMultimap(requestHeaders.build(), null);
    }

    @Override
    public void disconnect() {
        // Cancelling makes a pending asynchronous call end in onFailure, so a waiting getResponse
        // throws.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public boolean usingProxy() {
        // A DIRECT proxy counts as no proxy.
        return proxy != null && proxy.type() != Proxy.Type.DIRECT;
    }

    /** Keeps the TLS handshake of the connection the request went out on. */
    final class NetworkInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // chain.connection() is non-null only when the interceptor runs at the network level;
            // for a plain HTTP connection the handshake is null.
            if (chain.connection() != null) {
                handshake = chain.connection().handshake();
            }
            return chain.proceed(chain.request());
        }
    }

    /** Carries a RuntimeException out of OkHttp's threads so the caller gets it back as thrown. */
    static final class UnexpectedException extends IOException {
        /**
         * Catches any Error or RuntimeException from further down the chain and wraps it in an
         * IOException, which is what OkHttp passes to onFailure; getResponse unwraps the
         * RuntimeException case.
         */
        static final Interceptor INTERCEPTOR = chain -> {
            try {
                return chain.proceed(chain.request());
            } catch (Error | RuntimeException e) {
                throw new UnexpectedException(e);
            }
        };

        UnexpectedException(Throwable cause) {
            super(cause);
        }
    }
}
