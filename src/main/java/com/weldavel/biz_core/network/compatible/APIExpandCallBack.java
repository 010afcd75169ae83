package com.weldavel.biz_core.network.compatible;

/**
 * 一层扩展回调<br>
 */
public abstract class APIExpandCallBack<T> implements LoadingExpandCallBack<T>{
    /**
     * All four hooks default to no-ops so subclasses only override the ones they need.
     */
    @Override
    public void onError(String error, int code) {

    }

    @Override
    public void onCancel() {

    }
    @Override
    public void onBefore() {
    }

    @Override
    public void onAfter() {
    }
}
