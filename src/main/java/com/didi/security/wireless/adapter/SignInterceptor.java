package com.didi.security.wireless.adapter;

import com.didichuxing.foundation.io.Streams;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.rpc.http.HttpRpcInterceptor;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;

import java.io.IOException;
import java.io.InputStream;

/**
 * Signs each RPC request (an RpcInterceptor in the SPI table): the security SDK's signature of the
 * URL and body goes in the wsgsig header, as the app's OkHttp signer does.
 */
public class SignInterceptor implements HttpRpcInterceptor {

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest request = chain.getRequest();
        HttpRpcRequest.Builder builder = request.newBuilder();
        // Without a body, only the URL and the newline are signed.
        byte[] body = new byte[0];
        HttpEntity entity = request.getEntity();
        if (entity != null) {
            InputStream content = entity.getContent();
            // Null content signs as an empty body, just like a request without an entity.
            body = content == null ? new byte[0] : Streams.readFully(content);
            // The body may be a stream that reads once, so the request goes on with the bytes read.
            builder.setMethod(request.getMethod(), HttpBody.newInstance(entity.getContentType(), body));
        }
        // Signed over the exact bytes sent, so nothing may change the body after this.
        builder.addHeader("wsgsig", SecurityWrapper.doSign(SecurityWrapper.prepareSign(request.getUrl(), body)));
        return chain.proceed(builder.build());
    }
}
