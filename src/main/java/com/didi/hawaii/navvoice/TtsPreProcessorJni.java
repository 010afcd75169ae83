/*
 * JNI bindings to the native homophone preprocessor, loaded once by the static block; a load
 * failure is only logged, so the native methods then throw UnsatisfiedLinkError when called.
 */
package com.didi.hawaii.navvoice;

import com.didi.hawaii.navvoice.log.LogImpl;

public class TtsPreProcessorJni {
    static {
        try {
            System.loadLibrary("hawiiPreTtsProcessor");
        } catch (Throwable e) {
            e.printStackTrace();
            LogImpl.i("preprocessor","TtsPreProcessorJni loadLibrary failed");

        }
    }

    public native static byte[] homophonesReplace(long nav_handler, int naviType, byte[] process);
    public native static long createPreProcessor(byte[] dicPath);
    public native static void destroyPreProcessor(long nav_handler);
}
