package com.weldavel.biz_core.network.compatible;

import com.core.network.callback.LoadingCallBack;

/**
 * 代替IGNET AbsCallback 简单<br>
 */
public abstract class AbsCallback<T> implements LoadingCallBack<T> {
    /**
     * Errors and cancels are ignored by default; override to react.
     */
    @Override
    public void onError(String error, int code) {

    }

    @Override
    public void onCancel() {

    }
}
