/* Stand-in for the KOP gateway client (not on Maven Central): posts requests to the configured gateway over HTTP, parses the answers with Gson; no gateway signing. */
package com.didichuxing.kop;

import com.didichuxing.kop.listener.IHttpListener;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public interface IKop {
    void onLocationUpdate(double latitude, double longitude);

    <B, N> void addRequestToQueue(B body, String url, String token, IHttpListener<N> listener, Type type, String uid, String traceId);

    <N> void addRequestToQueueWithSecret(Map body, String url, String token, IHttpListener<N> listener, Type type, String uid,
                                         String traceId, List<String> secretKeys);

    <B, N> void addMultiPartRequestToQueue(B body, String url, String token, IHttpListener<N> listener, Type type, String uid,
                                           String traceId, String part, File file);

    void addPutRequestToQueue(String url, File file, IHttpListener<byte[]> listener);
}
