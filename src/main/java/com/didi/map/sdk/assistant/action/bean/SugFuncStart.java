package com.didi.map.sdk.assistant.action.bean;

/** Properties of an action that starts a search with the spoken words. */
public class SugFuncStart {
    public String sug_query;
}
