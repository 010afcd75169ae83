/*
 * Package-private IPayTracker that builds Event and ErrorEvent objects. trackEvent is shorthand
 * for createEvent, then attrs, then track.
 */
package com.valrelin.adapter.psnger.tracker;

import android.text.TextUtils;

import java.util.Map;

class PayOmegaTracker implements IPayTracker {

    private static final String TAG = "PayOmegaTracker";

    @Override
    public void trackEvent(String eventName, Map<String, Object> data) {
        // An empty name or a null map drops the event silently, with no warning logged.
        if (TextUtils.isEmpty(eventName) || data == null) {
            return;
        }
        createEvent(eventName)
                .attrs(data)
                .track();
    }

    @Override
    public ErrorEvent createErrorEvent(String category, String name, String info) {
        return new ErrorEvent(category, name, info);
    }

    @Override
    public Event createEvent(String eventId) {
        return new Event(eventId);
    }
}
