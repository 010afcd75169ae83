/*
 * Stand-in for the voice assistant SDK's action request and answer (its package has no sources): written from its callers.
 */
package com.didi.map.sdk.assistant.net.action;

import com.didi.map.sdk.assistant.nav.ActionExecResult;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * What the action server decided for a spoken sentence: the action, its properties (JSON text), the
 * texts to speak on success, failure or skip, and whether to keep listening for a next turn.
 */
public class ActionResult implements Serializable {
    public String action;
    public String action_Property;
    public String actionSuccTts;
    public String actionFailTts;
    public String actionSkipTts;
    public int keep_listen;
    public String keepListenTip;
    public String sessionId;
    public String session_info;
    public transient ActionExecResult executResult;

    /** "up", "down", "min" or "max" for a brightness change. */
    public String getBrightAction() {
        return property("tag");
    }

    /** "up", "down", "min" or "max" for a volume change. */
    public String getVolumeAction() {
        return property("tag");
    }

    /** The broadcast mode to switch to. */
    public String getNavBroadcastChangeAction() {
        return property("tag");
    }

    /** "up", "down", "min" or "max" for a map scale change. */
    public String getMapScaleAction() {
        return property("tag");
    }

    /** What a chat reply is for. */
    public String getChatPurpose() {
        return property("purpose");
    }

    private String property(String key) {
        if (action_Property == null || action_Property.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(action_Property).optString(key, null);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "ActionResult{action=" + action + ", action_Property=" + action_Property
                + ", keep_listen=" + keep_listen + '}';
    }
}
