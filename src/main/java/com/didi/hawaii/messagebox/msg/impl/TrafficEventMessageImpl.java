/*
 * Wraps a native traffic-event toast. The constructor copies its raw data bytes into a Java array,
 * and a TrafficEventRoutePoint can be attached later. MessageManagerImpl.setTrafficEventData finds
 * this message by route id and uniqId and calls the setter, so the point stays null until then.
 */
package com.didi.hawaii.messagebox.msg.impl;

import com.didi.hawaii.messagebox.jni.swig.CharArray;
import com.didi.hawaii.messagebox.jni.swig.ToastMessage;
import com.didi.hawaii.messagebox.jni.swig.TrafficEventMessage;
import com.didi.hawaii.messagebox.msg.ITrafficEventMessage;
import com.didi.map.base.TrafficEventRoutePoint;

public class TrafficEventMessageImpl extends ToastMessageImpl implements ITrafficEventMessage {

    /**
     * Not final: it is set after construction and replaced each time a matching point arrives.
     */
    private TrafficEventRoutePoint trafficEventRoutePoint;

    /**
     * Sized by the native data size and filled element by element; a size of 0 gives an empty
     * array.
     */
    private final byte[] trafficEventData;

    public TrafficEventMessageImpl(ToastMessage message) {
        super(message);

        TrafficEventMessageCopy copy = new TrafficEventMessageCopy(message);
        int size = copy.getDataSize();
        this.trafficEventData = new byte[size];
        // If the wrapper is null, the bytes stay zero.
        CharArray array = CharArray.frompointer(copy.getData());
        if (array != null) {
            for (int i = 0; i < size; i++) {
                trafficEventData[i] = (byte) array.getitem(i);
            }
        }
    }

    /**
     * Protected so that MessageManagerImpl, in the same package, can attach the point; passing
     * null clears it.
     */
    protected void setTrafficEventRoutePoint(TrafficEventRoutePoint point) {
        trafficEventRoutePoint = point;
    }

    @Override
    public TrafficEventRoutePoint getTrafficEventRoutePoint() {
        return trafficEventRoutePoint;
    }


    @Override
    public String toString() {
        return "TrafficEventMessageImpl{" +
                "type=" + getType() +
                ", msg='" + getMsg() + '\'' +
                ", routeId='" + getRouteId() + '\'' +
                ", uniqId='" + getUniqId() + '\'' +
                ", eventIds=" + getEventIds() +
                "', trafficEventData size=" + trafficEventData.length +
                "', trafficEventRoutePoint=" + trafficEventRoutePoint +
                '}';
    }

    private static class TrafficEventMessageCopy extends TrafficEventMessage {
        TrafficEventMessageCopy(ToastMessage toastMessage) {
            // Shares the native object without taking ownership of it
            super(getCPtr(toastMessage), false);
        }
    }
}
