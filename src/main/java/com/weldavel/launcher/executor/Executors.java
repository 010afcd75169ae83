/*
 * Returns the TaskExecutor for a Schedulers value from IOExecutor, MainExecutor or ComputeExecutor
 * getInstance.
 */
package com.weldavel.launcher.executor;

public class Executors {

    public static TaskExecutor get(Schedulers schedulers) {
        TaskExecutor result = null;
        switch (schedulers) {
            case IO:
                result = IOExecutor.getInstance();
                break;
            case MAIN:
                result = MainExecutor.getInstance();
                break;
            // COMPUTATION, and any value not matched above, falls through to the compute executor.
            case COMPUTATION:
            default:
                result = ComputeExecutor.getInstance();
        }
        return result;
    }
}
