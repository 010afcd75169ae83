/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.net.rpc.http has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP call: the request goes through the client's interceptors in order, then over the
 * client's OkHttp connection.
 */
public class HttpRpc implements Rpc<HttpRpcRequest, HttpRpcResponse> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "HttpRpc");
        thread.setDaemon(true);
        return thread;
    });

    private final HttpRpcClient mClient;
    private final HttpRpcRequest mRequest;
    private volatile okhttp3.Call mCall;
    private volatile boolean mCanceled;

    HttpRpc(HttpRpcClient client, HttpRpcRequest request) {
        mClient = client;
        mRequest = request;
    }

    @Override
    public HttpRpcRequest getRequest() {
        return mRequest;
    }

    @Override
    public HttpRpcResponse execute() throws IOException {
        return new Chain(mClient.getInterceptors(), 0, mRequest).proceed(mRequest);
    }

    @Override
    public Object enqueue(final Rpc.Callback<HttpRpcRequest, HttpRpcResponse> callback) {
        EXECUTOR.execute(() -> {
            HttpRpcResponse response;
            try {
                response = execute();
            } catch (IOException e) {
                if (callback != null) {
                    callback.onFailure(mRequest, e);
                }
                return;
            }
            if (callback != null) {
                callback.onSuccess(response);
            }
        });
        return this;
    }

    @Override
    public void cancel() {
        mCanceled = true;
        okhttp3.Call call = mCall;
        if (call != null) {
            call.cancel();
        }
    }

    private final class Chain implements RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> {
        private final List<RpcInterceptor<HttpRpcRequest, HttpRpcResponse>> mInterceptors;
        private final int mIndex;
        private final HttpRpcRequest mChainRequest;

        Chain(List<RpcInterceptor<HttpRpcRequest, HttpRpcResponse>> interceptors, int index,
              HttpRpcRequest request) {
            mInterceptors = interceptors;
            mIndex = index;
            mChainRequest = request;
        }

        @Override
        public HttpRpcRequest getRequest() {
            return mChainRequest;
        }

        @Override
        public HttpRpcResponse proceed(HttpRpcRequest request) throws IOException {
            if (mCanceled) {
                throw new IOException("Canceled");
            }
            if (mIndex < mInterceptors.size()) {
                HttpRpcResponse response = mInterceptors.get(mIndex)
                        .intercept(new Chain(mInterceptors, mIndex + 1, request));
                if (response == null) {
                    throw new IOException("interceptor " + mInterceptors.get(mIndex) + " returned null");
                }
                return response;
            }
            okhttp3.Call call = mClient.getOkHttpClient().newCall(OkHttpBridge.toOkHttp(request));
            mCall = call;
            return OkHttpBridge.fromOkHttp(request, call.execute());
        }
    }

    /** Callback of an HTTP call. */
    public interface Callback extends Rpc.Callback<HttpRpcRequest, HttpRpcResponse> {
    }
}
