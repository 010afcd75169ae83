package com.weldavel.biz_core.network.compatible;

import com.core.network.callback.LoadingCallBack;

/**
 * 进度回调<br>
 */
public abstract class ProgressCallBack<T> implements LoadingCallBack<T> {

    /**
     * -1 means no progress has been reported yet.
     */
    protected int progress = -1;

    /**
     * Default ignores progress; override to show it.
     */
    public  void onProgress( long currentLength, long totalLength, Done done){

    }

    @Override
    public void onError(String error, int code) {

    }

    @Override
    public void onCancel() {

    }

}
