package com.didi.map.sdk.assistant.nav;

import com.didi.map.sdk.assistant.net.action.ActionResult;

/** Runs an action on the page that registered it. */
public interface IActionExecutor {
    void executeAction(ActionResult actionResult);
}
