/*
 * Fetches a bundle configuration from one of two sources and resolves module download URLs.
 * requestBundleConfig picks the source by hostType. Values 2 and 3 use an HTTP GET on a URL built
 * by MTConstant. Every other value reads a JSON string from an Apollo toggle's experiment, trying
 * the toggle Apollo already holds and fetching asynchronously only when that toggle is missing or
 * not allowed. Each outcome reaches the CodeCallback as an integer code plus a config, with code 0
 * carrying the parsed config and nonzero codes carrying null. requestModulesUrls is separate: it
 * posts module keys and returns the resolved URL list.
 */
package com.didi.mait.sdk.installer;

import android.text.TextUtils;

import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.common.CodeCallback;
import com.didi.mait.sdk.common.MTConstant;
import com.didi.mait.sdk.http.HttpCallback;
import com.didi.mait.sdk.http.HttpResult;
import com.didi.mait.sdk.http.HttpUtil;
import com.didi.mait.sdk.http.S3Result;
import com.didi.mait.sdk.utils.LogUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BundleConfigHelper {

    private static final String TAG = "BundleConfigHelper";

    /**
     * hostType only picks the transport. appVersion and env feed the URL in the HTTP branch, while
     * the Apollo branch ignores env.
     */
    public static void requestBundleConfig(String appId, String appVersion, int hostType, int env,
                                           CodeCallback<BundleConfig> callback) {
        switch (hostType) {
            case 2:
            case 3:
                String url = MTConstant.getBundleConfigUrl(appId, appVersion, hostType, env);
                requestBundleConfigWithUrl(url, callback);
                break;
            default:
                requestBundleConfigWithApollo(appId, appVersion, callback);
                break;
        }
    }

    private static void requestBundleConfigWithApollo(String appId, String version,
                                                      CodeCallback<BundleConfig> callback) {
        // Without a callback there is nowhere to deliver a result, so neither the held toggle nor
        // the async fetch is queried.
        if (callback == null) {
            return;
        }
        // Example: appId "abc" and version "1.2.3" give "mait_abc_android_1_2_3". An empty or null
        // version leaves "mait_abc_android".
        String apolloName = "mait_" + appId + "_android";
        if (!TextUtils.isEmpty(version)) {
            apolloName += "_" + version.replace(".", "_");
        }
        LogUtil.i(TAG, "apolloName = " + apolloName);

        IToggle toggle = Apollo.getToggle(apolloName);
        // The toggle Apollo already holds is tried first so the result can be delivered on the
        // calling thread. The async path runs only when that toggle is null or not allowed.
        if (toggle != null && toggle.allow()) {
            LogUtil.i(TAG, "sync apollo is allow");
            IExperiment experiment = toggle.getExperiment();
            if (experiment != null) {
                // The whole config is one JSON string under the "config" parameter, which defaults
                // to empty.
                String strConfig = experiment.getParam("config", "");
                LogUtil.i(TAG, "sync apollo strConfig: " + strConfig);
                try {
                    BundleConfig config = new Gson().fromJson(strConfig, BundleConfig.class);
                    callback.onResult(0, config);
                } catch (Exception e) {
                    LogUtil.i(TAG, "sync apollo config is invalid");
                    // A parse failure maps to -126 and a missing experiment maps to -125. The
                    // async branch below uses the same two codes.
                    callback.onResult(-126, null);
                }
            } else {
                LogUtil.i(TAG, "sync apollo config is null");
                callback.onResult(-125, null);
            }
        } else {
            LogUtil.i(TAG, "sync apollo is not allow");
            // The result lambda runs later, so the callback may fire on a thread other than the
            // caller's.
            Apollo.getAsyncToggle(
                    apolloName,
                    null,
                    30000,
                    30_000,
                    apolloToggleResult -> {
                        IToggle asyncToggle = apolloToggleResult.getToggle();
                        if (asyncToggle != null && asyncToggle.allow()) {
                            LogUtil.i(TAG, "async apollo is allow");
                            IExperiment experiment = asyncToggle.getExperiment();
                            if (experiment != null) {
                                String strConfig = experiment.getParam("config",
                                                                       "");
                                LogUtil.i(TAG, "async apollo strConfig: " + strConfig);
                                try {
                                    BundleConfig config = new Gson().fromJson(strConfig, BundleConfig.class);
                                    callback.onResult(0, config);
                                } catch (Exception e) {
                                    LogUtil.i(TAG, "sync apollo config is invalid");
                                    callback.onResult(-126, null);
                                }
                            } else {
                                LogUtil.i(TAG, "sync apollo config is null");
                                callback.onResult(-125, null);
                            }
                        } else {
                            LogUtil.i(TAG, "async apollo is not allow");
                            // Only the async path yields -120. A held toggle that is not allowed
                            // falls through to this fetch rather than failing.
                            callback.onResult(-120, null);
                        }
                    });
        }
    }

    private static void requestBundleConfigWithUrl(String url, CodeCallback<BundleConfig> callback) {
        LogUtil.i(TAG, "requestBundleConfigWithUrl, url = " + url);
        HttpUtil.get(url, new HttpCallback<String>() {
            @Override
            public void onSucceed(String result) {
                if (callback != null) {
                    // The body is expected to wrap the config in an HttpResult envelope. Code 0 is
                    // returned with its data field even when that field is null, and -1 only when
                    // the whole body parses to null.
                    HttpResult<BundleConfig> httpResult = new Gson().fromJson(result, new TypeToken<HttpResult<BundleConfig>>() {}.getType());
                    if (httpResult != null) {
                        callback.onResult(0, httpResult.data);
                    } else {
                        callback.onResult(-1, null);
                    }
                }
            }

            @Override
            public void onFailed(Exception e) {
                LogUtil.e(TAG, "requestBundleConfigWithUrl, onFailed: " + e);
                if (callback != null) {
                    // Transport failures share -1 with a body that parses to null, so the code
                    // alone does not tell them apart.
                    callback.onResult(-1, null);
                }
            }
        });
    }

    /**
     * keys are sent as the "urls" array of a JSON body together with channel and isCustom=1, and
     * referer goes out as a header.
     */
    public static void requestModulesUrls(String url, String referer, String channel, List<String> keys,
                                          HttpCallback<List<String>> callback) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("referer", referer);

        Map<String, Object> params = new HashMap<>();
        params.put("urls", keys);
        params.put("channel", channel);
        params.put("isCustom", 1);

        HttpUtil.post(url, headers, params, new HttpCallback<String>() {
            @Override
            public void onSucceed(String result) {
                LogUtil.i(TAG, "requestModulesUrls onSucceed, result: " + result);
                if (callback != null) {
                    S3Result s3Result = new Gson().fromJson(result, S3Result.class);
                    // S3Result.msg carries the resolved URL list. A null or empty list is reported
                    // through onFailed rather than as an empty success.
                    if (s3Result != null &&
                            s3Result.msg != null && !s3Result.msg.isEmpty()) {
                        callback.onSucceed(s3Result.msg);
                    } else {
                        callback.onFailed(new RuntimeException("request bundle url failed"));
                    }
                }
            }

            @Override
            public void onFailed(Exception e) {
                LogUtil.e(TAG, "requestModulesUrls onFailed, e: " + e);
                if (callback != null) {
                    callback.onFailed(e);
                }
            }
        });
    }
}
