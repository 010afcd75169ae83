/*
 * Wraps a native restrict-area toast and copies its raw payload into a Java byte array during
 * construction. After ToastMessageImpl takes the common fields, a private view on the same native
 * pointer supplies the data pointer and size for an element-by-element copy.
 */
package com.didi.hawaii.messagebox.msg.impl;

import com.didi.hawaii.messagebox.jni.swig.CharArray;
import com.didi.hawaii.messagebox.jni.swig.RestrictAreaMessage;
import com.didi.hawaii.messagebox.jni.swig.ToastMessage;
import com.didi.hawaii.messagebox.msg.IRestrictAreaMessage;

public class RestrictAreaMessageImpl extends ToastMessageImpl implements IRestrictAreaMessage {

    /**
     * Its length equals the native data size; getExtendData returns this array itself, not a copy.
     */
    private final byte[] extendData;

    public RestrictAreaMessageImpl(ToastMessage message) {
        super(message);

        RestrictAreaMessageCopy copy = new RestrictAreaMessageCopy(message);
        // A size of 0 gives an empty array, and the loop does nothing.
        int size = copy.getDataSize();
        this.extendData = new byte[size];
        CharArray array = CharArray.frompointer(copy.getData());
        // If the wrapper is null, the array stays zero-filled at the native size.
        if (array != null) {
            for (int i = 0; i < size; i++) {
                extendData[i] = (byte) array.getitem(i);
            }
        }
    }

    @Override
    public byte[] getExtendData() {
        return extendData;
    }

    @Override
    public String toString() {
        return "RestrictAreaMessageImpl{" +
                "type=" + getType() +
                ", msg='" + getMsg() + '\'' +
                ", routeId='" + getRouteId() + '\'' +
                ", uniqId='" + getUniqId() + '\'' +
                ", eventIds=" + getEventIds() +
                "', extendData size=" + extendData.length +
                '}';
    }

    private static class RestrictAreaMessageCopy extends RestrictAreaMessage {
        RestrictAreaMessageCopy(ToastMessage toastMessage) {
            // Shares the native object without taking ownership of it
            super(getCPtr(toastMessage), false);
        }
    }
}
