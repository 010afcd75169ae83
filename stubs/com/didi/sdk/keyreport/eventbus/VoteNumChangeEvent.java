/*
 * Stand-in for the traffic report SDK (package com.didi.sdk.keyreport.eventbus has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.keyreport.eventbus;

/** Posted when the vote counts of the shown event change, so every vote view of it shows them. */
public class VoteNumChangeEvent {
    public int upNum;
    public int downNum;

    public VoteNumChangeEvent(int upNum, int downNum) {
        this.upNum = upNum;
        this.downNum = downNum;
    }
}
