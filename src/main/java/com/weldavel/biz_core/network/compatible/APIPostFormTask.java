package com.weldavel.biz_core.network.compatible;

import com.core.network.api.ApiType;
import com.core.network.callback.ApiCallback;

/**
 * POST-Form 接口基础封装<br>
 */
public abstract class APIPostFormTask<T> extends APIBaseTask<T> {
    /**
     * Fixes the request type to POST_FORM.
     */
    public APIPostFormTask(ApiCallback<T> apiCallback) {
        super(apiCallback, ApiType.POST_FORM);
    }


}
