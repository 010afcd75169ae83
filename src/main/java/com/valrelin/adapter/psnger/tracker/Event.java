package com.valrelin.adapter.psnger.tracker;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.valrelin.function.logger.PayLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The event object, provides some methods to tracks attributes
 * and send to server.
 *
 */
public class Event {

    /**
     * The event id decides whether track sends anything at all.
     */
    private String eventId;
    private Map<String, Object> attrs = new HashMap<>();

    protected Event(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Sets the module name attribute.
     *
     * @param module The module name.
     * @return The event object.
     */
    public Event module(String module) {
        // "pmn" and "se" are the attribute keys the server reads for module and sub event;
        // renaming them breaks matching with data already reported.
        return attr("pmn", module);
    }

    /**
     * Sets sub event id.
     *
     * @param subEventId The sub event id.
     * @return The event object.
     */
    public Event subEvent(String subEventId) {
        return attr("se", subEventId);
    }

    /**
     * Sets a key-value attribute to log and upload to server.
     * Null keys or values are ignored.
     *
     * @param key The attribute key.
     * @param value The attribute value.
     * @return The event object.
     */
    public Event attr(String key, Object value) {
        // A null key or value is dropped without notice instead of being stored.
        if (key != null && value != null) {
            attrs.put(key, value);
        }
        return this;
    }

    /**
     * Sets a key-boolean-value attribute to log and upload to server.
     * The boolean value will be transformed to 0 or 1.
     *
     * @param key   The attribute key.
     * @param value The attribute value in boolean type.
     * @return The event object.
     */
    public Event attr(String key, boolean value) {
        // Unlike the Object overload this one has no null check on the key. true is stored as 1
        // and false as 0.
        attrs.put(key, value ? 1 : 0);
        return this;
    }

    /**
     * Sets a key-value attribute to log and upload to server.
     *
     * @param map The key-value attributes joined in a map.
     * @return The event object.
     */
    public Event attrs(Map<String, Object> map) {
        if (map != null) {
            // putAll overwrites attributes already set under the same keys, so the order of calls
            // decides which value wins.
            attrs.putAll(map);
        }
        return this;
    }

    /**
     * Sends the key-value attributes to server.
     */
    public void track() {
        // An empty or null event id sends nothing.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        // When Omega is not initialised this only logs a warning and still calls trackEvent.
        if (!OmegaConfig.IS_INIT) {
            PayLogUtil.w(PayTracker.TAG, PayTracker.MODULE, "Omega not init.");
        }
        OmegaSDK.trackEvent(eventId, attrs);
    }
}
