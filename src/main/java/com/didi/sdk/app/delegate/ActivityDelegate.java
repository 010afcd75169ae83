/*
 * Serves as the base for per-activity plug-ins: each lifecycle hook is an empty default, so a
 * subclass overrides only the callbacks it needs, matching the host activity callback named in
 * each comment. It also carries a BizInfo, stored and returned through the IBizInfo interface.
 */
package com.didi.sdk.app.delegate;

import android.app.Activity;
import android.content.Intent;

import com.didi.sdk.app.IBizInfo;
import com.didi.sdk.home.model.BizInfo;

/**
 * Activity代理类
 */
public abstract class ActivityDelegate implements IBizInfo {
    /**
     * Null until setBizInfo is called; the getter returns whatever was last set.
     */
    private BizInfo bizInfo;

    @Override
    public void setBizInfo(BizInfo bizInfo) {
        this.bizInfo = bizInfo;
    }

    @Override
    public BizInfo getBizInfo() {
        return this.bizInfo;
    }

    /**
     * 在Activity的onPreCreate方法中调用
     */
    public void onPreCreate(Activity activity) {

    }

    /**
     * 在Activity的onCreate()方法中调用
     */
    public void onCreate(Activity activity) {

    }

    /**
     * 在Activity的onStart()方法中调用
     */
    public void onStart(Activity activity) {

    }

    /**
     * 在Activity的onResume()方法中调用
     */
    public void onResume(Activity activity) {

    }

    /**
     * 在Activity的onStop()方法中调用
     */
    public void onStop(Activity activity) {

    }

    /**
     * 在Activity的onPause()方法中调用
     */
    public void onPause(Activity activity) {

    }

    /**
     * 在Activity的onDestroy()方法中调用
     */
    public void onDestroy(Activity activity) {

    }

    /**
     * 在Activity的onNewIntent()方法中调用
     */
    public void onNewIntent(Intent intent) {
    }

    /**
     * 在Activity的onWindowFocusChanged()方法中调用
     */
    public void onWindowFocusChanged(boolean hasFocus) {

    }
}
