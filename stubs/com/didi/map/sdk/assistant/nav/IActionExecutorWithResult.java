/*
 * Stand-in for the voice assistant SDK's host-page contracts (its package has no sources): written from its callers.
 */
package com.didi.map.sdk.assistant.nav;

import com.didi.map.sdk.assistant.net.action.ActionResult;

/** A host page's executor: runs the action and says how it went. */
public interface IActionExecutorWithResult {
    ActionExecResult executeAction(ActionResult actionResult);
}
