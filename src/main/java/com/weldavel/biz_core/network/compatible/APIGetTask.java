package com.weldavel.biz_core.network.compatible;

import com.core.network.api.ApiType;
import com.core.network.callback.ApiCallback;

/**
 * GET 接口基础封装<br>
 */
public abstract class APIGetTask<T> extends APIBaseTask<T> {
    /**
     * Fixes the request type to GET; subclasses supply only the callback.
     */
    public APIGetTask(ApiCallback<T> apiCallback) {
        super(apiCallback, ApiType.GET);
    }
}
