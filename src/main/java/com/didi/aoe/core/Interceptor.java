package com.didi.aoe.core;

import android.content.Context;

import com.didi.aoe.model.ModelOption;
import com.didi.aoe.model.ProcessResult;
import com.didi.aoe.service.IAoeCallback;

import java.util.List;
import java.util.Map;

/**
 * A model found by its {@code @ServiceProvider} alias (the client id): converts the caller's data
 * to the model input and the model output back (client side), and loads, runs and closes the
 * models in the engine process, with the experiment groups it runs in.
 *
 * @param <TInput>       the caller's data
 * @param <TOutput>      the result handed back to the caller
 * @param <TModelInput>  what the engine process runs
 * @param <TModelOutput> what the engine process answers
 */
public interface Interceptor<TInput, TOutput, TModelInput, TModelOutput> {

    boolean init(Context context, List<ModelOption> models);

    ProcessResult<TModelOutput> run(TModelInput modelInput, IAoeCallback callback) throws AoeRemoteException;

    void close() throws AoeRemoteException;

    TModelInput toModelInput(TInput input) throws AoeException;

    TOutput fromModelOutput(TModelOutput modelOutput) throws AoeException;

    Map<String, String> getExperiments() throws AoeException;

    void setExperiments(Map<String, Object> experiments);
}
