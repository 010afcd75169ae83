/*
 * Declares how a task's outcome, a Result or a Throwable, is handed back, optionally with a
 * Runnable.
 */
package com.garmetro.charge.tts.queue;

public interface ResultDelivery {

    public void postResult(final Task<?, ?> task, Result<?> result);

    public void postResult(final Task<?, ?> task, Result<?> result, Runnable runnable);

    public void postError(final Task<?, ?> task, Throwable error);

}
