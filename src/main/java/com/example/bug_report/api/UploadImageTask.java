/*
 * Uploads one local file, whose path is the first argument, as the part named File. Progress is
 * reported through the ProgressCallBack, and the task marks its String result with
 * IgnoreParseResult.
 */
package com.example.bug_report.api;

import com.weldavel.biz_core.network.IgnoreParseResult;
import com.weldavel.biz_core.network.compatible.APIUploadTask;
import com.weldavel.biz_core.network.compatible.ProgressCallBack;

public class UploadImageTask extends APIUploadTask<String> implements IgnoreParseResult {

    public UploadImageTask(ProgressCallBack progressCallBack) {
        super(progressCallBack);
    }

    @Override
    public void onSetupParams(Object... params) {
        // No file is attached when the argument is missing or not a String.
        if (params != null && params.length > 0 && params[0] instanceof String) {
            putFile("File", (String) params[0]);
        }
    }

    @Override
    public String getApi() {
        return "https://gw.am.example/dcms/api/image/uploadImage";
    }
}
