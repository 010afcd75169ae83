/*
 * Implements the tracker interface by creating Event objects. trackEvent drops calls with an empty
 * id or a null payload. Otherwise it copies the payload into a new Event and sends it.
 */
package com.didi.payment.base.tracker;

import android.text.TextUtils;

import java.util.Map;

class PayOmegaTracker implements IPayTracker {
    private static final String TAG = "PayOmegaTracker";

    @Override
    public void trackEvent(String eventId, Map<String, Object> payload) {
        if (TextUtils.isEmpty(eventId) || payload == null) {
            return;
        }
        createEvent(eventId).attrs(payload).track();
    }

    @Override
    public ErrorEvent createErrorEvent(String eventId, String type, String msg) {
        return new ErrorEvent(eventId, type, msg);
    }

    @Override
    public Event createEvent(String eventId) {
        return new Event(eventId);
    }
}
