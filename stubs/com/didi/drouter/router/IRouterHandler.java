/*
 * Stand-in for the DRouter SDK: a handler that answers a routed URI (instead of an activity).
 */
package com.didi.drouter.router;

public interface IRouterHandler {
    void handle(Request request, Result result);
}
