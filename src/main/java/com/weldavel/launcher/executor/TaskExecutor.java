/*
 * Contract for running runnables and shutting down; Executors.get returns implementations.
 */
package com.weldavel.launcher.executor;

public interface TaskExecutor {

    void execute(Runnable runnable);

    void shutdown();
}
