/*
 * Carries one flag telling whether a task runs on the main thread; Builder sets it, default false,
 * and build() passes itself to the constructor, which copies the flag.
 */
package com.didi.sdk.app.initialize.idle;

public class TaskRequest {

    private boolean isRunOnMain = false;

    public TaskRequest(Builder builder) {
        isRunOnMain = builder.isRunOnMain;
    }

    public final boolean isRunOnMain() {
        return isRunOnMain;
    }

    public static final class Builder {
        private boolean isRunOnMain = false;

        public Builder isRunOnMain(boolean isMain) {
            this.isRunOnMain = isMain;
            return this;
        }

        public TaskRequest build() {
            return new TaskRequest(this);
        }
    }
}
