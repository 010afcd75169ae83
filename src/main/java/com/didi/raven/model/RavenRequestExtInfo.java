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
