/*
 * Acts as a host activity that forwards its lifecycle to an ActivityDelegateManager created in
 * onCreate: pre-create, create, start, resume, pause, stop, destroy, new-intent and window-focus
 * events are each passed on through a notify call. It also registers two app-state listeners with
 * the ActivityLifecycleManager singleton during onCreate and removes both in onDestroy. The
 * pre-create notification is the only one sent before the matching super call; all the others
 * follow it.
 */
package com.didi.sdk.app;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.app.delegate.ActivityDelegateManager;

public class NimbleMainActivity extends FragmentActivity {

    /**
     * Reset to false on every onCreate and read only through the private getter below.
     */
    private boolean bLoadedDefaultConfigs = false;
    private ActivityDelegateManager mActivityDelegateManager;



    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every later lifecycle override dereferences this manager, so it is built first, before
        // any notification.
        mActivityDelegateManager = new ActivityDelegateManager(this);
        // Sent before super.onCreate, so delegates run before the FragmentActivity restores its
        // saved state.
        mActivityDelegateManager.notifyOnPreCreateMethod();
        super.onCreate(savedInstanceState);
        setLoadedDefaultConfigs(false);
        mActivityDelegateManager.notifyOnCreateMethod();
        addActivityLifecycleListener();
        // addNetStateListener only builds stateNetListener and the next line registers it, so
        // these two calls must stay in this order or the field would be registered while still
        // null.
        addNetStateListener();
        ActivityLifecycleManager.getInstance().addAppStateListener(stateNetListener);
    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mActivityDelegateManager.notifyOnWindowFocusChanged(hasFocus);
    }




    private boolean isLoadedDefaultConfigs() {
        return bLoadedDefaultConfigs;
    }

    private void setLoadedDefaultConfigs(boolean bLoadedDefaultConfigs) {
        this.bLoadedDefaultConfigs = bLoadedDefaultConfigs;
    }

    /**
     * Kept in a field so onDestroy can remove the same instance that was added.
     */
    private ActivityLifecycleManager.AppStateListener appStateListener;
    private void addActivityLifecycleListener() {
        appStateListener = new ActivityLifecycleManager.AppStateListener() {
            @Override
            public void onStateChanged(int state) {
            }
        };
        ActivityLifecycleManager.getInstance().addAppStateListener(appStateListener);
    }

    private ActivityLifecycleManager.AppStateListener stateNetListener;
    private void addNetStateListener() {
        stateNetListener = new ActivityLifecycleManager.AppStateListener() {
            @Override
            public void onStateChanged(int state) {

            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        mActivityDelegateManager.notifyOnStartMethod();
    }


    @Override
    protected void onResume() {
        super.onResume();
        mActivityDelegateManager.notifyOnResumeMethod();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mActivityDelegateManager.notifyOnStopMethod();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mActivityDelegateManager.notifyOnPauseMethod();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActivityDelegateManager.notifyOnDestroyMethod();
        // Both listeners are anonymous inner classes holding a reference to this activity, so
        // removing them keeps the singleton from retaining a destroyed activity.
        ActivityLifecycleManager.getInstance().removeAppStateListener(appStateListener);
        ActivityLifecycleManager.getInstance().removeAppStateListener(stateNetListener);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mActivityDelegateManager.notifyNewIntentMethod(intent);
    }


}
