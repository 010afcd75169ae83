/*
 * Sends a parameterless GET to one fixed endpoint and hands the String response to the caller's
 * ApiCallback. The class also implements the IgnoreParseResult marker interface.
 */
package com.example.bug_report.api;

import com.core.network.callback.ApiCallback;
import com.weldavel.biz_core.network.IgnoreParseResult;
import com.weldavel.biz_core.network.compatible.APIGetTask;

public class CheckBugNetworkTask extends APIGetTask<String> implements IgnoreParseResult {

    public CheckBugNetworkTask(ApiCallback<String> apiCallback) {
        super(apiCallback);
    }

    @Override
    public String getApi() {
        // The address is constant, unlike ReportBugTask, which chooses its endpoint by server
        // mode.
        return "https://api-sls.intra.example/automarket-fe-cdx-platform-n/showExperienceTool";
    }

    @Override
    public void onSetupParams(Object... params) {
        // This request takes no parameters
    }
}
