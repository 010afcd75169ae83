/*
 * Base fragment that measures how long a page stays visible. It builds a PageTimePresenter in
 * onCreate and forwards onStart, onStop, onHiddenChanged and onDestroy to it, each after the super
 * call. Subclasses supply the page and referring page IDs the presenter reads through
 * IPageTimeAbility.
 */
package com.didi.nav.driving.sdk.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 统计页面停留时长的 Fragment 基类
 * 需要统计页面停留时长的 Fragment 请继承该类，并且请不要重写 onHiddenChanged (boolean hidden) 方法，否则可能导致统计失败
 */
public abstract class PageTimeFragment extends Fragment implements IPageTimeAbility {

    private PageTimePresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every forwarding method null-checks the presenter, so callbacks before onCreate do
        // nothing.
        mPresenter = new PageTimePresenter(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.onStop();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mPresenter != null) {
            mPresenter.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public abstract String getPageId();


    @Override
    public abstract String getReferPageId();

    /**
     * Returns -1 when no presenter exists yet, for example when this is called before onCreate.
     */
    public long getPageShowTime() {
        return mPresenter != null ? mPresenter.getPageShowTime() : -1L;
    }


    /**
     * 为了解决Fragment 里面嵌套Fragment时 ，内部Fragment onResume 或者 onPause 走完。hidden没有发生改变
     * 时，盛装Fragment的父Fragment默认显示。需要手动添加埋点数据
     */
    public void manualPageExit(){
        if (mPresenter != null) {
            mPresenter.manualPageExit();
        }
    }

    /**
     * Counterpart to manualPageExit for nested fragments whose visibility changes without
     * onHiddenChanged being called.
     */
    public void manualPageEnter(){
        if (mPresenter != null) {
            mPresenter.manualPageEnter();
        }
    }



}
