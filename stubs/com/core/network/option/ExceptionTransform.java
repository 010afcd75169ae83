/*
 * Stand-in for the core network library: turns a failed request into an error for the callback.
 */
package com.core.network.option;

import com.core.network.callback.AgentCallback;

import java.io.IOException;

public interface ExceptionTransform {
    <T> void onExceptionTransform(IOException e, AgentCallback<T> agentCallback);
}
