/*
 * Immutable holder for a request body byte count.
 */
package com.didiglobal.rabbit.stat.model;

public class RequestInfo {
    public final long requestBodyFlow;

    public RequestInfo(
            long requestBodyFlow) {
        this.requestBodyFlow = requestBodyFlow;
    }
}
