package com.didi.security.wireless;

/**
 * Entry for reports asked for from outside the app: a command that arrived by push is queued on the
 * security worker, which hands it to the native library.
 */
public final class SecurityManager {
    /** Message type of a report asked for by a pushed command. */
    public static final int MSG_TYPE_CMD = 1;

    private SecurityManager() {
    }

    public static void reportByCmd(String cmd) {
        // Event type is always 0 here; the command goes through unchanged as the event data.
        SecurityController.getInstance().post(new SecurityMessage(MSG_TYPE_CMD, 0, cmd));
    }
}
