package com.weldavel.biz_core.network.compatible;

import com.core.network.BaseTask;
import com.core.network.api.ApiType;
import com.core.network.callback.ApiCallback;

/**
 * Download task that returns the api string given at construction and hands the target path to the
 * base before anything else runs. onSetupParams adds no request parameters.
 */
public  class ApiDownloadTask extends BaseTask {

    private String mApi;

    public <T> ApiDownloadTask(String api, String targetPath, ApiCallback<T> apiCallback) {
        super(apiCallback, ApiType.DOWNLOAD);
        mApi = api;
        setDownloadTargetPath(targetPath);
    }

    @Override
    public String getApi() {
        return mApi;
    }

    @Override
    public void onSetupParams(Object... params) {

    }
}
