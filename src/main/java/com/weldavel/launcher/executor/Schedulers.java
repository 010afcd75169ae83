/*
 * Names the three executors that Executors.get can return.
 */
package com.weldavel.launcher.executor;

public enum Schedulers {

    MAIN,
    IO,
    COMPUTATION
}
