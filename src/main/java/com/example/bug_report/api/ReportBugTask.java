/*
 * Builds a POST bug report from up to four positional String arguments plus app and device
 * details, and sends it to a production or test endpoint. onSetupParams fills the request body,
 * and getApi chooses the address from the current EnvSet server mode.
 */
package com.example.bug_report.api;

import com.core.network.callback.ApiCallback;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.weldavel.biz_core.model.EnvSet;
import com.weldavel.biz_core.network.compatible.APIPostTask;
import com.example.bug_report.BugFinder;

public class ReportBugTask extends APIPostTask<Void> {

    public ReportBugTask(ApiCallback<Void> apiCallback) {
        super(apiCallback);
    }

    @Override
    public void onSetupParams(Object... params) {
        // Each argument is added only when its index exists and it holds a String. For example,
        // params (url, null, "ui") send screenshot_url and type but no desc.
        if (params != null && params.length > 0 && params[0] instanceof String) {
            put("screenshot_url", (String) params[0]);
        }
        if (params != null && params.length > 1 && params[1] instanceof String) {
            put("desc", (String) params[1]);
        }
        if (params != null && params.length > 2 && params[2] instanceof String) {
            put("type", (String) params[2]);
        }
        if (params != null && params.length > 3 && params[3] instanceof String) {
            put("report_person", (String) params[3]);
        }

        // These fields are sent on every call, whatever params held.
        put("app_id", 0);
        put("ticket", BugFinder.getInstance().getTicket());
        put("platform", "android");
        put("app_version", WsgSecInfo.appVersionName());
        put("os_version", WsgSecInfo.osVersion());
        put("device_model", WsgSecInfo.model());

    }

    @Override
    public String getApi() {
        // For example, mode 3 returns the test address, while mode 1 or any other value outside 2
        // to 4 returns production.
        int serverMode = EnvSet.getInstance().getServerMode();
        // Server modes 2, 3 and 4 report to the test environment
        if (serverMode != 2 && serverMode != 3 && serverMode != 4) {
            return "https://api-sls.intra.example/automarket-fe-cdx-platform-n/experienceReport";
        }
        return "https://api-test-sls.intra.example/automarket-fe-cdx-platform-n-test/experienceReport";
    }
}
