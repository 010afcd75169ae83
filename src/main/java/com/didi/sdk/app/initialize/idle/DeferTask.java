package com.didi.sdk.app.initialize.idle;

import android.content.Context;

/**
 * A start-up task that the host runs after the application has started (registered by SPI):
 * beforeInit, then init with the context that beforeInit handed on, then afterInit.
 */
public interface DeferTask {

    /**
     * The returned context, not the one passed in, is what init receives.
     */
    Context beforeInit(Context context);

    Context init(Context context);

    boolean afterInit(Context context);
}
