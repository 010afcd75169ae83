/*
 * Stand-in for the voice assistant SDK's action property beans (its package has no sources): written from its callers.
 */
package com.didi.map.sdk.assistant.action.bean;

/** Properties of an action that corrects the road the car is on: "main_road", "side_road", "auto_road", ... */
public class NaviPositionCorrect {
    public String clear_position;
}
