/*
 * Base fragment that logs each lifecycle callback and turns the visibility hint into onShow and
 * onHide hooks for subclasses. onCreate sets a flag that setUserVisibleHint checks first, so hints
 * that arrive before creation are dropped without touching the stored visible state.
 */
package com.didi.sdk.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.didi.sdk.data.NLogger;

public class NimbleEntranceFragment extends Fragment {
    
    /**
     * Set once in onCreate and never cleared, so it stays true after onDestroy.
     */
    private boolean mHasCreated;
    /**
     * Last visibility seen through setUserVisibleHint; compared with the new hint to detect a
     * shown-to-hidden transition.
     */
    private boolean visible = false;

    /**
     * Shared by every instance and subclass; the tag is fixed while the logged class name comes
     * from getClass.
     */
    private static NLogger log = NLogger.getNLogger("NimbleEntranceFragment");
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        log.info("onCreate()\t%s" + getClass().getCanonicalName());
        super.onCreate(savedInstanceState);
        mHasCreated = true;
    }

    @Override
    public void onStart() {
        log.info("onStart()\t%s" + getClass().getCanonicalName());
        super.onStart();
    }

    @Override
    public void onResume() {
        log.info("onResume()\t%s" + getClass().getCanonicalName());
        super.onResume();
    }

    @Override
    public void onPause() {
        log.info("onPause()\t%s" + getClass().getCanonicalName());
        super.onPause();
    }

    @Override
    public void onStop() {
        log.info("onStop()\t%s" + getClass().getCanonicalName());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        log.info("onDestroy()\t%s" + getClass().getCanonicalName());
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


        if (!mHasCreated) {
            return;
        }

        boolean wasVisible = visible;

        // call onShow every time the fragment becomes visible to the user
        if (isVisibleToUser) {
            visible = true;
            // Runs on each true hint, even a repeat: hints true, true give two onShow calls.
            onShow();
        } else {
            visible = false;
            // call onHide when transition from show to hide
            if (wasVisible) {
                // With hints true, false, false, only the first false reaches here.
                onHide();
            }
        }
    }

    protected void onShow() {
        log.info("onShow()\t%s" + getClass().getCanonicalName());
    }

    protected void onHide() {
        log.info("onHide()\t%s" + getClass().getCanonicalName());
    }

    public void onNewIntent(Intent intent) {

    }
}
