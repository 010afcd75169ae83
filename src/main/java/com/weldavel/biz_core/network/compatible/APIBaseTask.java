/*
 * Wraps the library BaseTask with setters that return the task, so a subclass can be configured in
 * one chained expression. bindLoadViewHolder turns an ILoad into the ApiLoadingPage the base
 * expects. setShortestTime both records the value locally and forwards it to the base.
 */
package com.weldavel.biz_core.network.compatible;

import com.core.network.BaseTask;
import com.core.network.api.ApiLoadingPage;
import com.core.network.api.ApiTask;
import com.core.network.api.ApiType;
import com.core.network.cache.CachePolicy;
import com.core.network.callback.ApiCallback;

/**
 * 封装基类
 */
public abstract class APIBaseTask<T> extends BaseTask {

    /**
     * Only read back by getShortestTime; it stays 0 until setShortestTime is called.
     */
    private long mShortestTime;

    public APIBaseTask(ApiCallback<T> callback, ApiType type) {
        super(callback, type);
    }

    /**
     * 绑定加载UI接口
     */
    public APIBaseTask bindLoadViewHolder(ILoad iLoad) {
        // An ILoad that already is an ApiLoadingPage is passed through unchanged. A null ILoad
        // sets nothing and leaves any earlier loading page in place.
        if (iLoad instanceof ApiLoadingPage) {
            super.setLoadingPage((ApiLoadingPage) iLoad);
        } else if (iLoad != null) {
            // In this adapter, success calls finishLoad and an error passes its code to
            // showFailed. A cancel is reported as a failure with code -400, and onStart does
            // nothing.
            super.setLoadingPage(new ApiLoadingPage() {
                @Override
                public void setApiTask(ApiTask task) {
                    iLoad.setAPITask(task);
                }

                @Override
                public void onSuccess(Object result) {
                    iLoad.finishLoad();
                }

                @Override
                public void onError(String error, int code) {
                    iLoad.showFailed(code);
                }

                @Override
                public void onCancel() {
                    iLoad.showFailed(-400);
                }

                @Override
                public void onStart() {

                }
            });
        }
        return this;
    }

    /**
     * 最短持续时间
     */
    public long getShortestTime() {
        return mShortestTime;
    }

    /**
     * 最短持续时间
     */
    public APIBaseTask setShortestTime(long shortestTime) {
        mShortestTime = shortestTime;
        super.setShortestMs(shortestTime);
        return this;
    }

    @Override
    public APIBaseTask setTag(Object tag) {
        super.setTag(tag);
        return this;
    }

    @Override
    public APIBaseTask<T> setLoadingPage(ApiLoadingPage loadingPage) {
        super.setLoadingPage(loadingPage);
        return this;
    }

    /**
     * Builds a CachePolicy from the policy string, hands it to the base and returns this for
     * chaining.
     */
    public APIBaseTask cachePolicy(String policy) {
        super.setCachePolicy(new CachePolicy(policy));
        return this;
    }

    @Override
    protected boolean onInterruptExe(Object... params) {
        return super.onInterruptExe(params);
    }
}
