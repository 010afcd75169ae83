/* Stand-in for the KOP gateway client (not on Maven Central): posts requests to the configured gateway over HTTP, parses the answers with Gson; no gateway signing. */
package com.didichuxing.kop.listener;

/** The answer of one gateway request. */
public interface IHttpListener<T> {
    void onSuccess(T data);

    void onFail(int code, String message);
}
