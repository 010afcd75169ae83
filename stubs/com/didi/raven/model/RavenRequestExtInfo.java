/*
 * Stand-in for the Raven tracking SDK (package com.didi.raven.model has no first-commit source): written from the app's callers.
 */
package com.didi.raven.model;

/**
 * The "ext" part of a request record.
 */
public class RavenRequestExtInfo {

    public final RavenRequestModel request;

    public RavenRequestExtInfo(RavenRequestModel request) {
        this.request = request;
    }
}
