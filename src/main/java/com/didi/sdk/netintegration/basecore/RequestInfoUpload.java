/*
 * Samples outgoing network requests and reports their URL, headers and body as an analytics event,
 * under limits read from a remote toggle. init reads the enable flag, the sample rate, the maximum
 * body size in KB and a JSON array of blocked URLs; if the toggle is off, the flag is not 1, or
 * parsing fails, it returns before any listener is registered. The listener captures these values
 * once, so a config change takes effect only through another init call. For each request it
 * applies the random sample, then the blocklist (via fixUrl), then the size cap, and only then
 * tracks the event.
 */
package com.didi.sdk.netintegration.basecore;

import android.util.Log;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.omega.sdk.Omega;

import didihttp.RequestNotice;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class RequestInfoUpload {
    private static final String TAG = RequestInfoUpload.class.getSimpleName();
    private RequestInfoUpload() {

    }
    /**
     * Created eagerly; the private constructor leaves this as the only instance.
     */
    private static final RequestInfoUpload instance = new RequestInfoUpload();
    public static RequestInfoUpload getInstance(){
        return instance;
    }
    public void init() {
        // These have no initializer so that the anonymous listener can capture them as final;
        // every path that reaches the listener has assigned them, because each early exit returns.
        final double finalRate;
        final int finalMaxSize;
        final Set<String> blackUrls = new HashSet<>();
        try {
            IToggle toggle = Apollo.getToggle("wyc_safeguard_network_sample_control");
            if (!toggle.allow()) {
                return;
            }
            IExperiment experiment = toggle.getExperiment();
            // The default of 0 means an experiment without an explicit enable=1 leaves the upload
            // off.
            int enable = experiment.getParam("enable", 0);
            if (enable != 1) {
                return;
            }
            // Probability in [0,1] compared with Math.random(); the default 0.01 reports about 1
            // request in 100.
            finalRate = experiment.getParam("rate", 0.01d);
            // In kilobytes; the default 1024 allows bodies up to 1,048,576 bytes.
            finalMaxSize = experiment.getParam("maxSize", 1024);
            String blackUrlStr = experiment.getParam("blackUrls", "");
            if (!blackUrlStr.isEmpty()) {
                // Entries must use fixUrl's host[:port]/path form to match. Malformed JSON throws
                // JSONException, which the catch below turns into an early return.
                JSONArray jsonArray = new JSONArray(blackUrlStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    blackUrls.add(jsonArray.optString(i, ""));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "request_upload: 初始化错误", e);
            return;
        }
        RequestNotice.Listener listener = new RequestNotice.Listener() {
            @Override
            public void onRequest(RequestNotice.RequestInfo info) {
                if (info != null) {
                    try {
                        String url = info.getUrl();
                        if (url != null) {
                            //判断概率
                            if (Math.random() > finalRate) {
                                Log.d(TAG, "request_upload: 概率未命中 url=" + url);
                                return;
                            }
                            //匹配黑名单
                            String fixUrl = fixUrl(url);
                            if (blackUrls.contains(fixUrl)) {
                                Log.d(TAG, "request_upload: 在黑名单中" + url);
                                return;
                            }
                            //匹配大小
                            int length = info.getBody().getBytes().length;
                            // With maxSize 1024 the limit is 1,048,576 bytes; a body of exactly
                            // that size is still reported.
                            if (length > finalMaxSize * 1024) {
                                Log.d(TAG, "request_upload: 超过最大体积限制" + url);
                                return;
                            }
                            Log.d(TAG, "request_upload::: 开始上报" + url);
                            Map<String, Object> param = new HashMap<>();
                            param.put("url", url);
                            param.put("headers", info.getHeaders());
                            param.put("body", info.getBody());
                            Omega.trackEvent("tech_wyc_safeguard_network_http_bt", param);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "request_upload: 上报失败", e);
                    }
                }
            }
        };
        // Registered last, so the listener only ever runs with fully parsed settings.
        RequestNotice.getInstance().addListener(listener);

    }
    /**
     * Joins the host, the port only when explicitly given (getPort returns -1 otherwise), and the
     * path; scheme, user info, query and fragment are left out. A string without a known protocol
     * throws MalformedURLException and yields the empty result.
     */
    static String fixUrl(String urlStr) {
        String result = "";
        try {
            URL url = new URL(urlStr);
            StringBuilder sb = new StringBuilder();
            sb.append(url.getHost());
            if (url.getPort() != -1) {
                sb.append(":").append(url.getPort());
            }
            sb.append(url.getPath());
            return sb.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return result;
    }
}
