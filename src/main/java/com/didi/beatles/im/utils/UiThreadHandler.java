package com.didi.beatles.im.utils;

/**
 * The IM's handle on the main thread: hands on to the app's {@link com.didi.sdk.util.UiThreadHandler}.
 */
public final class UiThreadHandler {

    private UiThreadHandler() {
    }

    public static boolean post(Runnable runnable) {
        return com.didi.sdk.util.UiThreadHandler.post(runnable);
    }
}
