/*
 * Stand-in for the DRouter SDK's routing result: the request and whether a page was started.
 */
package com.didi.drouter.router;

public class Result {

    private final Request request;
    private final boolean started;

    Result(Request request, boolean started) {
        this.request = request;
        this.started = started;
    }

    public Request getRequest() {
        return request;
    }

    public boolean isActivityStarted() {
        return started;
    }
}
