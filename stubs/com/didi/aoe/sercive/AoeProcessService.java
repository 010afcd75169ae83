/*
 * Stand-in for the AoE runtime's engine process service: per client id it loads the models with
 * the client's interceptor (found by its alias, the client id) and runs each input through it with
 * a ProcessDelegate. The inference engine itself is the runtime.ifx stand-in (no model runs).
 */
package com.didi.aoe.sercive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.didi.aoe.core.Interceptor;
import com.didi.aoe.core.InterpreterManager;
import com.didi.aoe.core.ProcessDelegate;
import com.didi.aoe.io.Paser;
import com.didi.aoe.model.Message;
import com.didi.aoe.model.ModelOption;
import com.didi.aoe.model.ProcessResult;
import com.didi.aoe.model.ProcessResultData;
import com.didi.aoe.service.IAoeCallback;
import com.didi.aoe.service.IAoeProcessService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AoeProcessService extends Service {

    private final Map<String, ProcessDelegate> mDelegates = new ConcurrentHashMap<>();

    private final IAoeProcessService.Stub mBinder = new IAoeProcessService.Stub() {
        @Override
        public void init(String clientId, List<ModelOption> options) {
            Interceptor interceptor = InterpreterManager.getInstance().getInterpreter(getApplicationContext(), clientId);
            if (interceptor != null && interceptor.init(getApplicationContext(), options)) {
                mDelegates.put(clientId, new ProcessDelegate(interceptor));
            }
        }

        @Override
        public void prepareExperiments(String clientId, Map experiments) {
            ProcessDelegate delegate = mDelegates.get(clientId);
            if (delegate != null) {
                delegate.setExperiments(experiments);
            }
        }

        @Override
        public void setCallback(String clientId, IAoeCallback callback) {
            ProcessDelegate delegate = mDelegates.get(clientId);
            if (delegate != null) {
                delegate.setCallback(callback);
            }
        }

        @Override
        public ProcessResultData process(String clientId, Message message) throws RemoteException {
            ProcessDelegate delegate = mDelegates.get(clientId);
            byte[] input = delegate == null ? null : delegate.parse(message);
            if (input == null) {
                return null;
            }
            try {
                ProcessResult result = delegate.run(Paser.byte2Obj(input));
                return result == null ? null
                        : new ProcessResultData(Paser.obj2Byte(result.getData()), result.getPerformanceData());
            } catch (Exception e) {
                throw new RemoteException(e.toString());
            }
        }

        @Override
        public void release(String clientId) throws RemoteException {
            ProcessDelegate delegate = mDelegates.remove(clientId);
            if (delegate != null) {
                try {
                    delegate.release();
                } catch (Exception e) {
                    throw new RemoteException(e.toString());
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
