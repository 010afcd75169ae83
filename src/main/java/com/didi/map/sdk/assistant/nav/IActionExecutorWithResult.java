package com.didi.map.sdk.assistant.nav;

import com.didi.map.sdk.assistant.net.action.ActionResult;

/** A host page's executor: runs the action and says how it went. */
public interface IActionExecutorWithResult {
    ActionExecResult executeAction(ActionResult actionResult);
}
