/*
 * Mutable holder for a response body byte count, which stays 0 when the no-argument constructor is
 * used.
 */
package com.didiglobal.rabbit.stat.model;

public class ResponseInfo {
    public long responseBodyFlow;

    public ResponseInfo() {
    }

    public ResponseInfo(long responseBodyFlow) {
        this.responseBodyFlow = responseBodyFlow;
    }
}
