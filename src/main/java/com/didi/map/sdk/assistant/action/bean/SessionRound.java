package com.didi.map.sdk.assistant.action.bean;

/** Properties telling which round of a multi-turn dialogue this is. */
public class SessionRound {
    public int sessionRound;
}
