package com.didi.sdk.global.balance.model;

/**
 * A top-up method as the top-up view shows it.
 */
public class TopUpMethodItemInfo {

    /**
     * This is a plain holder filled by callers, and any field may be null or zero.
     */
    public int channelId;

    public String name;

    public String iconUrl;

    public String description;

    public String valuePrefix;

    public String value;
}
