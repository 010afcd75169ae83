/*
 * Stand-in for the voice assistant SDK's action property beans (its package has no sources): written from its callers.
 */
package com.didi.map.sdk.assistant.action.bean;

/** Properties of an action that asks when the car arrives: the spoken template ({left_dis}, {left_time}, {arrival_time}). */
public class ETAFuncStart {
    public String eta_format;
}
