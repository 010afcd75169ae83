package com.didi.aoe.core;

import java.util.Map;

/**
 * A model's conversion between the caller's data and the engine's model input / output, found by
 * its {@code @ServiceProvider} alias (the client id), with the experiment groups it runs in.
 */
public interface Interceptor {

    Object toModelInput(Object input);

    Object fromModelOutput(Object modelOutput);

    Map<String, String> getExperiments();
}
