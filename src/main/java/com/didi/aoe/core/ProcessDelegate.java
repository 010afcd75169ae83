/*
 * Service-side wrapper around one Interceptor: parse turns a Message into bytes through its own
 * Paser, run hands the model input and the stored callback to the interceptor, and release closes
 * it.
 */
package com.didi.aoe.core;

import com.didi.aoe.io.Paser;
import com.didi.aoe.model.Message;
import com.didi.aoe.model.ProcessResult;
import com.didi.aoe.service.IAoeCallback;

import java.util.Map;

public final class ProcessDelegate {

    private Paser paser;
    private Interceptor interceptor;
    private IAoeCallback callback;

    public ProcessDelegate(Interceptor interceptor) {
        this.interceptor = interceptor;
        this.paser = new Paser();
    }

    public byte[] parse(Message message) {
        return paser.parse(message);
    }

    public ProcessResult run(Object modelInput) throws AoeRemoteException {
        return this.interceptor.run(modelInput, this.callback);
    }

    public void release() throws AoeRemoteException {
        this.interceptor.close();
    }

    public void setExperiments(Map<String, Object> experiments) {
        this.interceptor.setExperiments(experiments);
    }

    /**
     * run passes whatever callback is stored, which stays null until this is called.
     */
    public void setCallback(IAoeCallback callback) {
        this.callback = callback;
    }
}
