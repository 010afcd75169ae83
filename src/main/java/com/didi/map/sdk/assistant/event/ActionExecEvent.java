package com.didi.map.sdk.assistant.event;

import com.didi.map.sdk.assistant.net.action.ActionResult;

/** Posted on the event bus once a page has run an action, with its execution status. */
public class ActionExecEvent {
    public ActionResult result;
    /**
     * How running the action went, as the posting page reported it.
     */
    public int exeStatus;

    public ActionExecEvent(ActionResult result, int exeStatus) {
        this.result = result;
        this.exeStatus = exeStatus;
    }
}
