/*
 * Declares three request calls (GET, form POST and JSON POST). Each takes a parameter map and
 * separate success and failure JSCallbacks from the Hummer engine, so the outcome is reported
 * through the callbacks rather than a return value.
 */
package com.valrelin.service;

import com.didi.hummer.core.engine.JSCallback;

import java.util.Map;

public interface IMFENetworkService {

    /**
     * 下载状态
     */
    public enum DownloadState {
        FAILURE(-1), LOADING(0), SUCCESS(1);
        /**
         * Numeric code of the state as given in the constants above: -1 for failure, 0 while
         * loading, 1 for success.
         */
        public int state;

        private DownloadState(int state) {
            this.state = state;
        }
    }

    /**
     * GET请求
     */
    void get(Map<String, Object> params, JSCallback successCallback, JSCallback failureCallback);


    /**
     * POST请求
     */
    void post(Map<String, Object> params, JSCallback successCallback, JSCallback failureCallback);

    /**
     * POST JSON请求
     */
    void postJson(Map<String, Object> params, JSCallback successCallback, JSCallback failureCallback);

}
