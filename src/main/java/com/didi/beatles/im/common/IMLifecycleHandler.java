package com.didi.beatles.im.common;

import android.app.Activity;

/**
 * Ties the IM's dialogs to their page: a controller per page (the dialogs here close with their
 * page's window, so it carries nothing).
 */
public final class IMLifecycleHandler {

    private IMLifecycleHandler() {
    }

    /**
     * Returns a new, empty controller on each call; nothing is registered on the activity.
     */
    public static Controller attach(Activity activity) {
        return new Controller();
    }

    /** The page a dialog belongs to. */
    public static final class Controller {
    }
}
