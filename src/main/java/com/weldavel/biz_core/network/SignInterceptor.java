/*
 * Signs each request that passes through the OkHttp chain. It copies the body bytes, passes them
 * with the full URL to SecurityWrapper, and attaches the signature as the wsgsig header before the
 * chain continues.
 */
package com.weldavel.biz_core.network;

import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

public class SignInterceptor implements Interceptor {
  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();

    String url = request.url().toString();


    // The body is written into a separate Buffer, so the original request body is left for
    // newRequest to send.
    Buffer buffer = new Buffer();

    if(request.body() != null){
      request.body().writeTo(buffer);
    }

    // Requests without a body are signed with an empty body.
    byte[] body = buffer.readByteArray();
    // The signature covers both the complete URL, including the query, and the body bytes.
    String result =
            SecurityWrapper.doSign(SecurityWrapper.prepareSign(url, body));

    // addHeader appends rather than replaces, and newBuilder keeps the URL, method and body of the
    // original.
    Request newRequest = request.newBuilder().addHeader("wsgsig", result).build();

    // Later interceptors and the network see only the signed request.
    return chain.proceed(newRequest);
  }

  private static byte[] getBodyByte(final HttpRpcRequest request) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    InputStream in = null;
    try {
      byte[] buff = new byte[1024];
      int read = 0;
      in = request.getEntity().getContent();
      if (in != null) {
        while ((read = in.read(buff, 0, buff.length)) != -1) {
          baos.write(buff, 0, read);
        }
        baos.flush();
      }
    } catch (Exception e) {

    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {

        }
      }
    }

    return baos.toByteArray();
  }
}
