/*
 * Wraps a native traffic-jam toast with only the common fields, plus an ExtendRouteEventPoint.
 * MessageManagerImpl.setExtendRouteEventData attaches that point later by matching uniqId across
 * all cached routes.
 */
package com.didi.hawaii.messagebox.msg.impl;

import com.didi.hawaii.messagebox.jni.swig.ToastMessage;
import com.didi.hawaii.messagebox.msg.ITrafficJamMessage;
import com.didi.map.base.ExtendRouteEventPoint;

public class TrafficJamMessageImpl extends ToastMessageImpl implements ITrafficJamMessage {

    /**
     * Null until a matching point arrives; a later point with the same id replaces it.
     */
    private ExtendRouteEventPoint extendRouteEventPoint;

    public TrafficJamMessageImpl(ToastMessage message) {
        super(message);
    }

    @Override
    public ExtendRouteEventPoint getExtendRouteEventPoint() {
        return extendRouteEventPoint;
    }

    @Override
    public String toString() {
        return "TrafficJamMessageImpl{" +
                "type=" + getType() +
                ", msg='" + getMsg() + '\'' +
                ", routeId='" + getRouteId() + '\'' +
                ", uniqId='" + getUniqId() + '\'' +
                ", eventIds=" + getEventIds() +
                "', extendRouteEventPoint=" + extendRouteEventPoint +
                '}';
    }

    /**
     * No check is made on the point passed in, so null clears it.
     */
    protected void setExtendRouteEventPoint(ExtendRouteEventPoint point) {
        extendRouteEventPoint = point;
    }
}
