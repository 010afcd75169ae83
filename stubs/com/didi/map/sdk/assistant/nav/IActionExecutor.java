/*
 * Stand-in for the voice assistant SDK's host-page contracts (its package has no sources): written from its callers.
 */
package com.didi.map.sdk.assistant.nav;

import com.didi.map.sdk.assistant.net.action.ActionResult;

/** Runs an action on the page that registered it. */
public interface IActionExecutor {
    void executeAction(ActionResult actionResult);
}
