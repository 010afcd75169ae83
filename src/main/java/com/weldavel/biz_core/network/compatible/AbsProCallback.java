package com.weldavel.biz_core.network.compatible;

import android.text.TextUtils;

import com.core.network.callback.ApiProCallback;
import com.weldavel.biz_core.utils.UIUtils;

/**
 * 列表接口加前置<br>
 */
public abstract class AbsProCallback< T> implements ApiProCallback<T> {
    @Override
    public void onBefore() {

    }

    @Override
    public void onError(String error, int code) {
        // A null or empty message is skipped, so no blank toast appears; the error code is never
        // shown.
        if(!TextUtils.isEmpty(error)){
            com.weldavel.biz_core.utils.T.showShort(UIUtils.getContext(), error);
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onAfter() {
    }

    @Override
    public void onReturn(String rawData) {

    }
}
