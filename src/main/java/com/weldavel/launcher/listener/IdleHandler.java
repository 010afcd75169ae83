/*
 * Single-method callback, onIdle, taking no arguments and returning nothing.
 */
package com.weldavel.launcher.listener;

public interface IdleHandler {

    void onIdle();
}
