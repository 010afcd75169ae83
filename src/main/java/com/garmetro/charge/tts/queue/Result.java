/*
 * Holds a task outcome as either a value or an error; isSuccess only checks that error is null, so
 * error(null) counts as success and success(null) carries a null value.
 */
package com.garmetro.charge.tts.queue;

public final class Result<T> {
    public interface Listener<T> {
        /** Called when a response is received. */
        void onResult(T result);
    }

    public final T result;
    public final Throwable error;

    private Result(T result) {
        this.result = result;
        this.error = null;
    }

    private Result(Throwable error) {
        this.result = null;
        this.error = error;
    }

    public static <T> Result<T> success(T result) {
        return new Result<T>(result);
    }

    public static <T> Result<T> error(Throwable error) {
        return new Result<T>(error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
