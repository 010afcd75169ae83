/*
 * Stand-in for the payment base library (package com.didi.payment.base.net has no first-commit source): written from the app's callers.
 */
package com.didi.payment.base.net;

import android.content.Context;

import java.util.Map;

/** The pay modules' HTTP client. */
public interface IHttpManager {

    void init(Context context, HttpConfig config);

    void get(String url, Map<String, String> headers, Map<String, Object> params, HttpCallback callback);

    void getRaw(String url, Map<String, String> headers, Map<String, Object> params, HttpCallback callback);

    void post(String url, Map<String, String> headers, Map<String, Object> params, HttpCallback callback);

    void post(String url, Map<String, String> headers, Map<String, Object> params, Map<String, Object> body, HttpCallback callback);

    void download(String url, String fileDir, DownCallback callback);
}
