/*
 * Stand-in for the Raven tracking SDK (package com.didi.raven.model has no first-commit source): written from the app's callers.
 */
package com.didi.raven.model;

/**
 * What a request record tells: request, response, duration and code.
 */
public class RavenRequestModel {

    public final Object param;
    public final Object response;
    public final long time;
    public final int code;

    public RavenRequestModel(Object param, Object response, long time, int code) {
        this.param = param;
        this.response = response;
        this.time = time;
        this.code = code;
    }
}
