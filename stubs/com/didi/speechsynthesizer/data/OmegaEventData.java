/*
 * Stand-in for the speech SDK's analytics event holder: id, label, attributes.
 */
package com.didi.speechsynthesizer.data;

import com.didichuxing.omega.sdk.common.record.Event;

import java.util.HashMap;
import java.util.Map;

public class OmegaEventData {

    private final String mEventId;
    private String mEventLabel;
    private final Map<String, Object> mAttrs = new HashMap<>();

    public OmegaEventData(String eventId) {
        mEventId = eventId;
    }

    public String getEventId() {
        return mEventId;
    }

    public String getEventLabel() {
        return mEventLabel;
    }

    public void setEventLabel(String label) {
        mEventLabel = label;
    }

    public Map<String, Object> getAttrs() {
        return mAttrs;
    }

    public Event getEvent() {
        Event event = new Event(mEventId);
        event.setEventLabel(mEventLabel);
        event.putAllAttrs(mAttrs);
        return event;
    }

    @Override
    public String toString() {
        return mEventId + "/" + mEventLabel + mAttrs;
    }
}
