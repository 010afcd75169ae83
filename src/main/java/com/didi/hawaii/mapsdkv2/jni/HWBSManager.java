/*
 * Stand-in for the v2 map engine's native bubble manager handle: the pointer and whether this
 * object owns it are kept (no native engine).
 */
package com.didi.hawaii.mapsdkv2.jni;

public class HWBSManager {
    protected final long swigCPtr;
    /**
     * Only kept; nothing here frees the pointer, whether it is owned or not.
     */
    protected final boolean swigCMemOwn;

    public HWBSManager(long cPtr, boolean cMemoryOwn) {
        swigCPtr = cPtr;
        swigCMemOwn = cMemoryOwn;
    }
}
