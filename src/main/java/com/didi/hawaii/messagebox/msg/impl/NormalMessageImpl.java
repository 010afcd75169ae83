/*
 * Wraps a plain native toast and keeps only the common fields that ToastMessageImpl copies, adding
 * nothing.
 */
package com.didi.hawaii.messagebox.msg.impl;

import com.didi.hawaii.messagebox.jni.swig.ToastMessage;
import com.didi.hawaii.messagebox.msg.INormalMessage;

public class NormalMessageImpl extends ToastMessageImpl implements INormalMessage {

    public NormalMessageImpl(ToastMessage message) {
        super(message);
    }
}
