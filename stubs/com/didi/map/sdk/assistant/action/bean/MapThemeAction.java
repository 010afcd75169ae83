/*
 * Stand-in for the voice assistant SDK's action property beans (its package has no sources): written from its callers.
 */
package com.didi.map.sdk.assistant.action.bean;

/** Properties of an action that switches the map type: "3d", "normal" or "auto" (the other one). */
public class MapThemeAction {
    public String mapThemeAction;
}
