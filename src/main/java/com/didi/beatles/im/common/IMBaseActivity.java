package com.didi.beatles.im.common;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the IM's pages: hands creation and destruction to onActivityCreate / onActivityDestroy.
 */
public abstract class IMBaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onActivityCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Destruction finishes in onActivityDestroy; an override that skips
        // super.onActivityDestroy never reaches super.onDestroy, and Android throws.
        onActivityDestroy();
    }

    protected abstract void onActivityCreate(Bundle savedInstanceState);

    /** Subclasses call it last; it ends the activity's destruction. */
    protected void onActivityDestroy() {
        super.onDestroy();
    }
}
