package com.weldavel.biz_core.network.compatible;

import com.core.network.callback.LoadingCallBack;

/**
 * Biz-Network 没有弹出Toast处理和成功后置一些操作
 */
public abstract class APICallBack<T> implements LoadingCallBack<T> {
    /**
     * Errors are swallowed here; subclasses that need a message or toast must override.
     */
    @Override
    public void onError(String error, int code) {
        //这里不用写了
    }


    @Override
    public void onCancel() {

    }
}
