package com.didi.map.sdk.assistant.event;

import com.didi.map.sdk.assistant.net.action.ActionResult;

/** Asks the assistant to listen again for the next turn of the action's dialogue. */
public class MultiTurnEvent {
    /**
     * Null until the poster sets it.
     */
    public ActionResult actionResult;
}
