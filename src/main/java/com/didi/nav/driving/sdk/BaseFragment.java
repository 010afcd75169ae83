/*
 * Base fragment that logs each lifecycle step under the subclass name and turns framework
 * callbacks into simpler hooks. Resume and pause are final and reach onResumeImp and onPauseImp
 * only while the fragment is not hidden. Hide and show changes reach onHide and onShow, and the
 * hidden flag is kept across state save and restore. App foreground and background changes reach
 * onAppForeground and onAppBackground between onCreate and onDestroy. Helpers give access to the
 * host activity's business interface and to the global shutdown flow.
 */
package com.didi.nav.driving.sdk;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.didi.mapbizinterface.common.AppStateMonitor;
import com.didi.nav.driving.sdk.base.PageTimeFragment;
import com.didi.nav.sdk.common.utils.MR2Log;

public abstract class BaseFragment extends PageTimeFragment {

    /**
     * Last hidden state seen; it is saved under the key "isHidden" so it survives recreation.
     */
    protected boolean isHidden;


    /**
     * App states other than foreground and background are ignored.
     */
    private AppStateMonitor.OnAppStateChangedListener appStateChangedListener =
            new AppStateMonitor.OnAppStateChangedListener() {
                @Override
                public void onAppStateChanged(AppStateMonitor.AppState appState) {
                    if (appState == AppStateMonitor.AppState.FOREGROUND) {
                        BaseFragment.this.onAppForeground();
                    } else if (appState == AppStateMonitor.AppState.BACKGROUND) {
                        BaseFragment.this.onAppBackground();
                    }
                }
            };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        MR2Log.i(getLogTag(), "onAttach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MR2Log.i(getLogTag(), "onCreate");
        // Registered here and removed in onDestroy, so the app-state hooks fire only between those
        // two callbacks.
        AppStateMonitor.getInstance().addOnAppStateChangedListener(appStateChangedListener);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MR2Log.i(getLogTag(), "onActivityCreated");
        if (savedInstanceState != null) {
            isHidden = savedInstanceState.getBoolean("isHidden");
            // A fragment saved while hidden gets onHide again on restore, so subclasses that set
            // up state in onHide see it for a restored hidden page too.
            if (isHidden) {
                MR2Log.i(getLogTag(), "onActivityCreated onHide for restore");
                onHide();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        MR2Log.i(getLogTag(), "onStart");
    }

    @Override
    public final void onResume() {
        super.onResume();
        MR2Log.i(getLogTag(), "onResume");

        // isHidden() here is the framework's flag, not the field; a fragment hidden behind another
        // in an add-and-hide stack gets no onResumeImp.
        if (!isHidden()) {
            onResumeImp();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        MR2Log.i(getLogTag(), "onPause");

        // Same rule as onResume: a hidden fragment gets no onPauseImp.
        if (!isHidden()) {
            onPauseImp();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MR2Log.i(getLogTag(), "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MR2Log.i(getLogTag(), "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MR2Log.i(getLogTag(), "onDestroy");
        AppStateMonitor.getInstance().removeOnAppStateChangedListener(appStateChangedListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MR2Log.i(getLogTag(), "onDetach");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        MR2Log.i(getLogTag(), "onHiddenChanged hidden=" + hidden);

        // The field is updated before the hook runs, so onHide and onShow overrides read the new
        // state.
        isHidden = hidden;
        if (hidden) {
            onHide();
        } else {
            onShow();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("isHidden", isHidden);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {

    }

    /**
     * 重写此方法return true表示处理返回键事件
     * @return true 消费返回键，reture false执行默认行为
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 按键响应事件
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Uses the simple class name, so each subclass logs under its own tag.
     */
    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    protected void onResumeImp() {
        MR2Log.i(getLogTag(), "onResumeImp");
    }

    protected void onPauseImp() {
        MR2Log.i(getLogTag(), "onPauseImp");
    }

    protected void onShow() {
        MR2Log.i(getLogTag(), "onShow");
    }

    protected void onHide() {
        MR2Log.i(getLogTag(), "onHide");
    }

    /**
     * Never returns null. When the host does not implement the interface, it logs the call stack
     * and returns a no-op implementation whose getActivity and getMapView return null.
     */
    protected ISelfDrivingBizActivity getBizActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ISelfDrivingBizActivity) {
            return (ISelfDrivingBizActivity) activity;
        } else {
            MR2Log.e(getLogTag(), "getBizActivity fail trace=" + Log.getStackTraceString(new Throwable()));
            return new ISelfDrivingBizActivity.EmptyImpl();
        }
    }

    protected void onAppForeground() {
        MR2Log.i(getLogTag(), "onAppForeground");
    }

    protected void onAppBackground() {
        MR2Log.i(getLogTag(), "onAppBackground");
    }

    /**
     * 中间页组件退出触发全局退出流程
     */
    protected void globalShutDownActivity(){
        // Does nothing unless the host is a SelfDrivingBizActivity. Otherwise it runs, in this
        // order, the activity's own shutdown, the global shutdown event and finish.
        if(getActivity() instanceof SelfDrivingBizActivity){
            ((SelfDrivingBizActivity) getActivity()).globalShutDownActivity();
            SelfDrivingGlobalShutDownManager.Companion.getInstance().globalShutDownEvent();
            getActivity().finish();
        }
    }
}
