package com.didi.map.sdk.assistant;

/** Settings of the assistant sent with each action request. */
public class NaviAssistConfig {
    /**
     * These are plain public fields with no defaults; any field left unset stays null.
     */
    public String productId;
    public String accKey;
    public String requestType;
}
