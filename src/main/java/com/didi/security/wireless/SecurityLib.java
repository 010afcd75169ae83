package com.didi.security.wireless;

/**
 * JNI entry points of the security SDK's native library. The library (libwsg) is not part of this
 * build and is not loaded, so each call throws UnsatisfiedLinkError, which every caller catches:
 * reports are dropped and encryption answers null.
 */
public final class SecurityLib {

    private SecurityLib() {
    }

    /**
     * Renaming a method, this class or its package, or changing parameters changes the JNI symbol
     * the library must export.
     */
    public static native void report(int msgType, int eventType, String eventData);

    public static native byte[] nativeEncrypt(String modulus, String exponent, byte[] data);

    public static native byte[] nativeEncrypt2(byte[] data, byte[] key);

    public static native byte[] nativeDecrypt2(byte[] data, byte[] key);

    public static native void nativeUpdate(String uid, String phone, String token, String extra);
}
