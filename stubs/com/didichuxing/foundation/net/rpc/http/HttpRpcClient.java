/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.net.rpc.http has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * The HTTP client of the RPC layer: a list of {@link RpcInterceptor}s in front of an OkHttp
 * client. Immutable; {@link #newBuilder()} derives a changed copy.
 */
public class HttpRpcClient implements RpcClient<HttpRpcRequest, HttpRpcResponse> {

    private static final OkHttpClient ROOT = new OkHttpClient();

    private final OkHttpClient mOkHttpClient;
    private final List<RpcInterceptor<HttpRpcRequest, HttpRpcResponse>> mInterceptors;

    HttpRpcClient(OkHttpClient okHttpClient,
                  List<RpcInterceptor<HttpRpcRequest, HttpRpcResponse>> interceptors) {
        mOkHttpClient = okHttpClient;
        mInterceptors = Collections.unmodifiableList(new ArrayList<>(interceptors));
    }

    /** A client with default settings and no interceptors. */
    public HttpRpcClient() {
        this(ROOT, Collections.<RpcInterceptor<HttpRpcRequest, HttpRpcResponse>>emptyList());
    }

    @Override
    public HttpRpc newRpc(HttpRpcRequest request) {
        return new HttpRpc(this, request);
    }

    @Override
    public Builder newBuilder() {
        return new Builder(this);
    }

    public List<RpcInterceptor<HttpRpcRequest, HttpRpcResponse>> getInterceptors() {
        return mInterceptors;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /** Cancels the queued and running requests of this client that carry the given tag. */
    public void cancel(Object tag) {
        okhttp3.Dispatcher dispatcher = mOkHttpClient.dispatcher();
        for (okhttp3.Call call : dispatcher.queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (okhttp3.Call call : dispatcher.runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static class Builder implements RpcClient.Builder<HttpRpcRequest, HttpRpcResponse> {
        private final OkHttpClient.Builder mOkHttp;
        private final List<RpcInterceptor<HttpRpcRequest, HttpRpcResponse>> mInterceptors;

        public Builder() {
            this(new HttpRpcClient());
        }

        Builder(HttpRpcClient client) {
            mOkHttp = client.mOkHttpClient.newBuilder();
            mInterceptors = new ArrayList<>(client.mInterceptors);
        }

        @Override
        public Builder setConnectTimeout(long timeoutMillis) {
            mOkHttp.connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
            return this;
        }

        @Override
        public Builder setReadTimeout(long timeoutMillis) {
            mOkHttp.readTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
            return this;
        }

        @Override
        public Builder setWriteTimeout(long timeoutMillis) {
            mOkHttp.writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
            return this;
        }

        @Override
        public Builder addInterceptor(RpcInterceptor<HttpRpcRequest, HttpRpcResponse> interceptor) {
            if (interceptor != null) {
                mInterceptors.add(interceptor);
            }
            return this;
        }

        /** TLS sockets come from this factory, checked against the system's trusted roots. */
        public Builder setSSLSocketFactory(SSLSocketFactory factory) {
            if (factory != null) {
                mOkHttp.sslSocketFactory(factory, systemTrustManager());
            }
            return this;
        }

        public Builder setHostnameVerifier(HostnameVerifier verifier) {
            if (verifier != null) {
                mOkHttp.hostnameVerifier(verifier);
            }
            return this;
        }

        /** Adds an OkHttp interceptor below the RPC interceptors. */
        public Builder addNetworkInterceptor(okhttp3.Interceptor interceptor) {
            mOkHttp.addInterceptor(interceptor);
            return this;
        }

        public Builder setDns(okhttp3.Dns dns) {
            mOkHttp.dns(dns);
            return this;
        }

        @Override
        public HttpRpcClient build() {
            return new HttpRpcClient(mOkHttp.build(), mInterceptors);
        }

        private static X509TrustManager systemTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(
                        TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            throw new IllegalStateException("no X509TrustManager");
        }
    }
}
