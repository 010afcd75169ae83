/*
 * Sends form-encoded POST requests through an HTTP RPC client and tells whether a failure was
 * network-related. init must run first to create the base client. Each doPost derives its own
 * client from that base with per-call timeouts, the URL interceptor and an SSL socket factory,
 * then returns the raw response bytes. Any doPost failure surfaces as an IOException whose cause
 * isNetException inspects.
 */
package com.sdk.poibase.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.certificateencryption.CertificateEncryptionUtils;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.io.ByteArrayDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;

/**
 * 网络请求相关工具类
 */
public class NetUtils {

    private static boolean isInited = false;

    private static HttpRpcClient sClient;

    /**
     * Used for both the connect and the read timeout by the two-argument doPost.
     */
    private static int sTimeout = 10000;


    public static void init(Context context) {
        sClient = (HttpRpcClient) new RpcServiceFactory(context).getRpcClient("http");
        isInited = true;
    }

    /**
     * True only after init has run and produced a non-null client.
     */
    public static boolean isIsInited() {
        return isInited && sClient != null;
    }

    public static byte[] doPost(final String urlWithoutParams, byte[] params) throws
            IOException {
        return doPost(urlWithoutParams, params, sTimeout, sTimeout);
    }

    /**
     * If init has not run, sClient is null, and the error from using it is wrapped into an
     * IOException like any other failure.
     */
    public static byte[] doPost(final String urlWithoutParams, byte[] params, int connectTimeout,
            int readTimeout) throws IOException {
        try {
            MimeType mime = MimeType.parse("application/x-www-form-urlencoded");
            HttpBody httpBody = HttpBody.newInstance(mime, params);

            final HttpRpcRequest rpcRequest = new HttpRpcRequest.Builder()
                    .setUrl(urlWithoutParams)
                    .setMethod(HttpMethod.POST, httpBody)
                    .addHeader("Content-Encoding", "gzip")
                    .addHeader("Encode-Version", "1.0")
                    .build();

            // Each call starts from the base client's builder, so the timeouts and interceptor set
            // here apply only to this request's client.
            HttpRpcClient.Builder baseBuilder = sClient.newBuilder();
            baseBuilder.setConnectTimeout(connectTimeout)
                    .setReadTimeout(readTimeout)
                    .addInterceptor(new UrlRpcInterceptorV2());
            HttpRpcClient rpcClient = CertificateEncryptionUtils
                    .addSslSocketFactoryForBuilder(baseBuilder).build();

            final HttpEntity entity = rpcClient.newRpc(rpcRequest).execute().getEntity();

            // The whole response body is read into memory before the entity is closed.
            final byte[] response = new ByteArrayDeserializer().deserialize(entity.getContent());

            entity.close();
            return response;
        } catch (Throwable ioe) {
            // Every Throwable, including runtime errors, is wrapped, so the original error becomes
            // the cause of the IOException.
            throw new IOException(ioe);
        }
    }

    /**
     * 网络异常判断
     */
    public static boolean isNetException(Throwable throwable) {
        // Looks only at the direct cause and matches its toString, which is the class name plus
        // message, against four names by substring. Example: an IOException from doPost wrapping
        // java.net.UnknownHostException gives true. A bare ConnectException with no cause gives
        // false.
        if (throwable != null) {
            Throwable cause = throwable.getCause();
            if (cause != null) {
                String causeStr = cause.toString();
                if (!TextUtils.isEmpty(causeStr)) {
                    if (causeStr.contains("ConnectException")
                            || causeStr.contains("SocketTimeoutException")
                            || causeStr.contains("UnknownHostException")
                            || causeStr.contains("SSLException")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
