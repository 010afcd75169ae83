/*
 * Builds a manager over an existing native pointer, passing false to the parent.
 */
package com.didi.hawaii.mapsdkv2.core;

import com.didi.hawaii.mapsdkv2.jni.HWBSManager;

public class HWBSManagerWrapper extends HWBSManager {

    public HWBSManagerWrapper(long pointer) {
        super(pointer, false);
    }
}
