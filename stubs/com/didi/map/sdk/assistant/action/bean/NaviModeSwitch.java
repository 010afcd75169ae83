/*
 * Stand-in for the voice assistant SDK's action property beans (its package has no sources): written from its callers.
 */
package com.didi.map.sdk.assistant.action.bean;

/** Properties of an action that switches the navigation day/night mode. */
public class NaviModeSwitch {
    public String navi_mode;
}
