/*
 * Stand-in for the voice assistant SDK's action property beans (its package has no sources): written from its callers.
 */
package com.didi.map.sdk.assistant.action.bean;

/** Properties of an action that asks how far the destination is: the spoken template ({left_dis}, {left_time}, {arrival_time}). */
public class EDAFuncStart {
    public String eda_format;
}
