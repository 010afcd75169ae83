package com.weldavel.biz_core.network.compatible;

import com.core.network.api.ApiType;
import com.core.network.callback.ApiCallback;

/**
 * POST 接口基础封装<br>
 */
public abstract class APIPostTask<T> extends APIBaseTask<T> {
    /**
     * Fixes the request type to POST.
     */
    public APIPostTask(ApiCallback<T> apiCallback) {
        super(apiCallback, ApiType.POST);
    }
}
