/*
 * Holds the Context that subclasses use, fixed at construction.
 */
package com.didi.nav.sdk.common;

import android.content.Context;

public abstract class BasePresenter {
    protected final Context context;

    public BasePresenter(Context context) {
        this.context = context;
    }
}
