/*
 * Loads the teemo_android native library and wraps its init and IP stack detection calls. A load
 * failure, an exception or a non-zero init result clears enable, after which doInit does nothing
 * and getLocalIPStack returns 1.
 */
package com.didiglobal.teemo;

import android.content.Context;

import com.didiglobal.teemo.util.Logger;

class TeemoJni {
    private static final String tag = "TeemoJni";

    /**
     * Never set back to true in this class.
     */
    private static boolean enable = true;

    static {
        try {
            System.loadLibrary("teemo_android");
        } catch (Throwable throwable) {
            enable = false;
            Logger.e(tag, "load so error", throwable);
        }
    }

    void doInit(Context context) {
        if (!enable) {
            return;
        }
        // Starts at -1 so an exception thrown by init also disables the native calls.
        int result = -1;
        try {
            result = init(context);
        } catch (Throwable throwable) {
            Logger.e(tag, "init error", throwable);
        }
        if (result != 0) {
            enable = false;
        }
    }

    int getLocalIPStack() {
        if (!enable) {
            return 1;
        }
        try {
            return localIPStackDetect();
        } catch (Throwable throwable) {
            Logger.e(tag, "get ip stack error", throwable);
            return 1;
        }
    }

    /**
     * Swallows any Throwable and returns null; callback0 also returns null, so the result is null
     * on both paths.
     */
    public Object callback(int ipStack, int ip, String info, byte[] traceid) {
        try {
            System.out.println("jdoe:::" + " callback " + info);
            return callback0(ipStack, ip, info, traceid);
        } catch (Throwable throwable) {
            return null;
        }
    }

    private Object callback0(int ipStack, int ip, String info, byte[] traceid) {
        if (ipStack == 0) {
            Logger.i(info);
        }
        return null;
    }

    public native int init(Context ctx); // 0:ok

    public native int localIPStackDetect();


}
