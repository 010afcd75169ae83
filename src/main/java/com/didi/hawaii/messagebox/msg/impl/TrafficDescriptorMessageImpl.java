/*
 * Wraps a native future-traffic toast and copies its tag value, toast text and tag position into a
 * FutureTrafficDescriptor. ToastMessageImpl takes the common fields first, then a private view on
 * the same native pointer supplies the subclass fields. The descriptor is built once and returned
 * by the getter.
 */
package com.didi.hawaii.messagebox.msg.impl;

import com.didi.hawaii.messagebox.jni.swig.ToastMessage;
import com.didi.hawaii.messagebox.jni.swig.TrafficDescriptorMessage;
import com.didi.hawaii.messagebox.msg.ITrafficDescriptorMessage;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.FutureTrafficDescriptor;

public class TrafficDescriptorMessageImpl extends ToastMessageImpl
        implements ITrafficDescriptorMessage {

    /**
     * Every getter caller receives this same instance.
     */
    private final FutureTrafficDescriptor futureTrafficDescriptor;

    public TrafficDescriptorMessageImpl(ToastMessage message) {
        super(message);

        // Reading the pointer as the descriptor subclass is valid only for toasts of that type;
        // MessageManagerImpl builds this class only when getType equals the bridge's
        // traffic-descriptor type.
        TrafficDescriptorMessageCopy msgCopy = new TrafficDescriptorMessageCopy(message);
        futureTrafficDescriptor = new FutureTrafficDescriptor();
        futureTrafficDescriptor.tagValue = msgCopy.getTagValue();
        futureTrafficDescriptor.toastInfo = msgCopy.getToastInfo();
        // getTagPosition is called twice, once for lat and once for lng, and the pair is stored as
        // a fresh LatLng.
        futureTrafficDescriptor.tagPosition = new LatLng(
                msgCopy.getTagPosition().getLat(), msgCopy.getTagPosition().getLng()
        );
    }

    @Override
    public FutureTrafficDescriptor getFutureTrafficDescriptor() {
        return futureTrafficDescriptor;
    }

    @Override
    public String toString() {
        return "TrafficDescriptorMessageImpl{" +
                "type=" + getType() +
                ", msg='" + getMsg() + '\'' +
                ", routeId='" + getRouteId() + '\'' +
                ", uniqId='" + getUniqId() + '\'' +
                ", eventIds=" + getEventIds() +
                "', futureTrafficDescriptor=" + futureTrafficDescriptor +
                '}';
    }

    private static class TrafficDescriptorMessageCopy extends TrafficDescriptorMessage {
        TrafficDescriptorMessageCopy(ToastMessage toastMessage) {
            // Shares the native object without taking ownership of it
            super(getCPtr(toastMessage), false);
        }
    }
}
