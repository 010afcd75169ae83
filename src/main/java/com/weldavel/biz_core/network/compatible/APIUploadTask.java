package com.weldavel.biz_core.network.compatible;

import com.core.network.api.ApiType;

/**
 * POST 上传接口基础封装<br>
 */
public abstract class APIUploadTask<T> extends APIBaseTask<T> {
    /**
     * Upload tasks require a ProgressCallBack so progress can be reported while the body is sent.
     */
    public APIUploadTask(ProgressCallBack<T> callBack) {
        super(callBack, ApiType.POST_UPLOAD);
    }
}
