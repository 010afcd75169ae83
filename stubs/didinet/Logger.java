/*
 * Stand-in for the older HTTP engine's (didinet) debug log.
 */
package didinet;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
