/*
 * Stand-in for the voice assistant SDK's action property beans (its package has no sources): written from its callers.
 */
package com.didi.map.sdk.assistant.action.bean;

/** Properties of an action that turns the traffic-event layer ("clairvoyance") "on" or "off". */
public class ClairyanceChange {
    public String televiAction;
}
