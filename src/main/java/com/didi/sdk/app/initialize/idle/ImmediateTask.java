package com.didi.sdk.app.initialize.idle;

/** A {@link DeferTask} that the host runs at once rather than when idle. */
public interface ImmediateTask extends DeferTask {
}
