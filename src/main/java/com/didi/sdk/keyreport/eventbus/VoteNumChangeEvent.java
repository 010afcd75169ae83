package com.didi.sdk.keyreport.eventbus;

/** Posted when the vote counts of an event change. */
public class VoteNumChangeEvent {
    public String eventId;
    public int upNum;
    public int downNum;
}
