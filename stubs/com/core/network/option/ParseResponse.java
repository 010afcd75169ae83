/*
 * Stand-in for the core network library: reads a response and hands the result to the callback.
 */
package com.core.network.option;

import com.core.network.api.ApiTask;
import com.core.network.callback.AgentCallback;

import okhttp3.Response;

public interface ParseResponse {
    <T> void onParseResponse(Response response, AgentCallback<T> agentCallback, ApiTask apiTask);
}
