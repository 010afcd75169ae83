/*
 * Stand-in for the common interface library's web page proxy (package com.didi.commoninterfacelib.web has no first-commit source): written from the app's callers.
 */
package com.didi.commoninterfacelib.web;

import android.app.Activity;
import android.content.Intent;

/**
 * Base of the web page proxies: the intent that opens the web page and, once the page has
 * attached it, the page's native side (mActivity) following the page's lifecycle.
 */
public abstract class AbsPlatformWebPageProxy extends Intent implements IPlatformWebPageProxy {

    protected Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
        mActivity = null;
    }

    public void onFinish() {
    }

    public void onStart() {
    }

    public void onReStart() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(android.os.Bundle outState) {
    }

    public void onPause() {
    }

    public void onStop() {
    }
}
