/*
 * Stand-in for the Raven tracking SDK (package com.didi.raven.model has no first-commit source): written from the app's callers.
 */
package com.didi.raven.model;

/**
 * The "time" part of a duration record.
 */
public class RavenTimeRequestModel {

    public final long duration;
    public final int type;

    public RavenTimeRequestModel(long duration, int type) {
        this.duration = duration;
        this.type = type;
    }
}
