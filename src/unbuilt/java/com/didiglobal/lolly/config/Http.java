/*
 * Routes host lookup requests to the HttpApi registered in LollyConfig.
 */
package com.didiglobal.lolly.config;

import com.didiglobal.lolly.HttpDnsManager;
import com.didiglobal.lolly.log.Logger;

import java.util.List;

public class Http {
    private static final String TAG = "lolly Http";

    public static void getAddress(List<String> hosts, HttpDnsManager.HttpDnsCallback callback) {
        HttpApi httpApi = LollyConfig.getInstance().httpApi;
        if (httpApi != null) {
            httpApi.getAddress(hosts, callback);
        } else {
            Logger.e(TAG, "lollyConfig.httpApi is null!");
            // Without an API the callback still fires, with an empty string, so the caller always
            // gets a response.
            callback.onResponse("");
        }
    }

    public interface HttpApi {
        void getAddress(List<String> hosts, HttpDnsManager.HttpDnsCallback callback);
    }
}
