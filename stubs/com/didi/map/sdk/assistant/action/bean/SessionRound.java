/*
 * Stand-in for the voice assistant SDK's action property beans (its package has no sources): written from its callers.
 */
package com.didi.map.sdk.assistant.action.bean;

/** Properties telling which round of a multi-turn dialogue this is. */
public class SessionRound {
    public int sessionRound;
}
