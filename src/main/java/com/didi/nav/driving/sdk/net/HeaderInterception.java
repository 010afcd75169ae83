/*
 * Adds a Token header to each request it intercepts and then passes the request down the chain.
 * The header holds the provider's token only when the default login scene reports logged in and
 * the token is non-empty; otherwise it is empty.
 */
package com.didi.nav.driving.sdk.net;

import android.text.TextUtils;

import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.base.utils.LoginScene;
import com.didichuxing.foundation.net.rpc.http.HttpRpcInterceptor;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;

/**
 * 往服务器的请求中填入登录token，未登录时填空
 */
public class HeaderInterception implements HttpRpcInterceptor {

    @Override
    public HttpRpcResponse intercept(RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest request = chain.getRequest();
        //当前登录用户的token
        String token = SelfDrivingProvider.getBaseProvider().getToken();

        if (SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_DEFAULT) && !TextUtils.isEmpty(token)) {
            request = request.newBuilder().addHeader("Token", token).build();
        } else {
            // Blanking the value keeps the header on every request, so a token the provider still
            // holds is not sent while logged out.
            token = "";
            request = request.newBuilder().addHeader("Token", token).build();
        }
        return chain.proceed(request);
    }
}
