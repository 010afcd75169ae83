/*
 * Base wrapper that copies into Java the fields shared by every native toast: type, text, route
 * id, unique id and event ids. All copying happens in the constructor, so the getters read only
 * Java fields. Each subclass calls this constructor before reading its own native fields.
 */
package com.didi.hawaii.messagebox.msg.impl;

import com.didi.hawaii.messagebox.jni.swig.StringList;
import com.didi.hawaii.messagebox.jni.swig.ToastMessage;
import com.didi.hawaii.messagebox.msg.IToastMessage;

import java.util.ArrayList;
import java.util.List;

public class ToastMessageImpl implements IToastMessage {

    private final int type;
    private final String msg;
    private final String routeId;
    private final String uniqId;
    /**
     * Filled once in the constructor. getEventIds hands out this list itself, so any change a
     * caller makes shows up in this message and in toString.
     */
    private final List<String> eventIds = new ArrayList<String>();

    public ToastMessageImpl(ToastMessage message) {
        
        type = message.getType();
        msg = message.getMsg();
        routeId = message.getRouteId();
        uniqId = message.getUniqId();

        StringList eventIdsOrigin = message.getEventIds();
        // A null or empty native list leaves eventIds empty rather than null.
        if (eventIdsOrigin != null && eventIdsOrigin.size() > 0) {
            for (int i = 0; i < eventIdsOrigin.size(); i++) {
                this.eventIds.add(eventIdsOrigin.get(i));
            }
        }
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public String getRouteId() {
        return routeId;
    }

    @Override
    public String getUniqId() {
        return uniqId;
    }

    @Override
    public List<String> getEventIds() {
        return eventIds;
    }

    @Override
    public String toString() {
        return "ToastMessageImpl{" +
                "type=" + type +
                ", msg='" + msg + '\'' +
                ", routeId='" + routeId + '\'' +
                ", uniqId='" + uniqId + '\'' +
                ", eventIds=" + eventIds +
                '}';
    }
}
