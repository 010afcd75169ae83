/*
 * Stand-in for the foundation SDK's HTTP client: runs requests with OkHttp.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcClient;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRpcClient implements RpcClient<HttpRpcRequest, HttpRpcResponse> {

    private final OkHttpClient client;

    public HttpRpcClient() {
        this(new OkHttpClient());
    }

    HttpRpcClient(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public HttpRpc newRpc(HttpRpcRequest request) {
        Request.Builder builder = new Request.Builder().url(request.url);
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (request.body != null) {
            MimeType type = request.body.getContentType();
            builder.method(request.method, RequestBody.create(request.body.getBytes(),
                    type == null ? null : MediaType.parse(type.toString())));
        } else {
            builder.method(request.method, null);
        }
        Call call = client.newCall(builder.build());
        return new HttpRpc() {
            @Override
            public void enqueue(Rpc.Callback<HttpRpcRequest, HttpRpcResponse> callback) {
                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call c, IOException e) {
                        callback.onFailure(request, e);
                    }

                    @Override
                    public void onResponse(Call c, Response response) {
                        callback.onSuccess(toResponse(response));
                    }
                });
            }

            @Override
            public HttpRpcResponse execute() throws IOException {
                return toResponse(call.execute());
            }

            @Override
            public void cancel() {
                call.cancel();
            }
        };
    }

    private static HttpRpcResponse toResponse(Response response) {
        byte[] bytes;
        try {
            bytes = response.body() == null ? new byte[0] : response.body().bytes();
        } catch (IOException e) {
            bytes = new byte[0];
        } finally {
            response.close();
        }
        String type = response.header("Content-Type");
        return new HttpRpcResponse(response.code(), response.message(),
                HttpBody.newInstance(type == null ? null : MimeType.parse(type), bytes));
    }

    @Override
    public Builder newBuilder() {
        return new Builder(client.newBuilder());
    }

    public static class Builder implements RpcClient.Builder<HttpRpcRequest, HttpRpcResponse> {
        private final OkHttpClient.Builder okBuilder;

        Builder(OkHttpClient.Builder okBuilder) {
            this.okBuilder = okBuilder;
        }

        @Override
        public Builder setConnectTimeout(long millis) {
            okBuilder.connectTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        @Override
        public Builder setReadTimeout(long millis) {
            okBuilder.readTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        @Override
        public Builder setWriteTimeout(long millis) {
            okBuilder.writeTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        @Override
        public HttpRpcClient build() {
            return new HttpRpcClient(okBuilder.build());
        }
    }
}
