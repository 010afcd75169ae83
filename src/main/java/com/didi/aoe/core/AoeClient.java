/*
 * Runs models in a separate bound Android service and forwards inputs to it. internalInit loads
 * the main model and its dependent models through ModelLoader, decides whether they are usable,
 * and may bind the service. process(TInput) sends its input through the Interceptor registered for
 * clientId to get a model input object. Paser serializes that object and splits it into Messages,
 * which go over the binder one at a time; the first non-empty reply is deserialized and converted
 * back to TOutput. onServiceConnected sets up the remote side with the clientId and options that
 * internalInit stored, so internalInit has to run before the connection arrives.
 */
package com.didi.aoe.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.didi.aoe.io.Paser;
import com.didi.aoe.model.Message;
import com.didi.aoe.model.ModelOption;
import com.didi.aoe.model.ProcessResult;
import com.didi.aoe.model.ProcessResultData;
import com.didi.aoe.modelmgr.ModelLoader;
import com.didi.aoe.sercive.AoeProcessService;
import com.didi.aoe.service.IAoeCallback;
import com.didi.aoe.service.IAoeProcessService;
import com.didi.aoe.stat.TrackUtils;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 代理类，用于调用模型子进程处理数据 包括初始化，处理数据，释放资源
 *
 * @param <TInput>  模型处理前的数据类型
 * @param <TOutput> 模型处理后的数据类型
 */
public class AoeClient<TInput, TOutput> {

    /**
     * Receives true from internalInit once every model counts as usable, and false when
     * DownloadListener is told a download did not succeed.
     */
    public interface ReadyListener {
        void notify(boolean ready);
    }

    protected Context context;
    protected final Logger mLogger = LoggerFactory.getLogger("AoeClient");
    protected List<ModelOption> options = new ArrayList<>();
    // 主模型
    protected final String mainModelDir;
    // 依赖的模型
    protected final String[] modelDirs;
    // 模型的id
    protected String clientId;

    /**
     * Cleared at the start of onServiceConnected and set again at its end, even when remote setup
     * throws; process returns null while it is false.
     */
    protected boolean loadComplete;
    // 模型是否可以使用
    protected boolean ready;

    /**
     * One worker thread, so initAsync calls run one after another in the order they were
     * submitted; release shuts it down, and a later submit is rejected.
     */
    private final ExecutorService executorService;

    /**
     * Set on connect and cleared on disconnect; release uses getAndSet so unbindService runs at
     * most once per connection.
     */
    private AtomicBoolean bServiceBinded = new AtomicBoolean(false);

    /**
     * When false, internalInit can mark the client ready without binding, leaving that to a later
     * bindService or process call.
     */
    protected boolean autoStart = true;
    // 监听器
    protected ReadyListener readyListener;
    // 内部下载监听器
    protected ReadyListener downloadListener = new DownloadListener();

    /**
     * The application context is kept so the client's lifetime is not tied to the caller's
     * Activity; modelDirs may be empty.
     */
    public AoeClient(Context context, String mainModelDir, String... modelDirs) {
        this.context = context.getApplicationContext();
        this.mainModelDir = mainModelDir;
        this.modelDirs = modelDirs;
        mLogger.debug("new client: " + mainModelDir + ", " + Arrays.toString(modelDirs));
        executorService = Executors.newSingleThreadExecutor();
    }

    /**
     * Synchronous form: loading and any bind start on the calling thread, with no listener.
     */
    public void init() {
        init(true, null);
    }

    /**
     * Same as init() but on the worker thread, so the caller returns before any model is loaded.
     */
    public void initAsync() {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                init(true, null);
            }
        });
    }

    /**
     * Both fields are set before internalInit reads them; the new readyListener is also the one
     * DownloadListener reports failures to.
     */
    public void init(boolean autoStart, ReadyListener readyListener) {
        this.readyListener = readyListener;
        this.autoStart = autoStart;
        internalInit();
    }

    /**
     * The listener and flag are set on the caller's thread, while internalInit runs later on the
     * executor.
     */
    public void initAsync(boolean autoStart, ReadyListener readyListener) {
        this.readyListener = readyListener;
        this.autoStart = autoStart;
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                internalInit();
            }
        });
    }

    /**
     * Synchronized so that init calls and download callbacks do not interleave, and ready is
     * recomputed on every call. A model blocks readiness when its source is "installed" and
     * isContained is false. Example: the main model is "installed" and contained, so containerMain
     * is true; one dependency is "installed" but not contained, so containerRelative and ready are
     * false. Binding then waits until downloadListener reports true and this method runs again.
     */
    protected synchronized void internalInit() {
        List<ModelOption> localOptions = new ArrayList<>();
        // 下载主模型
        ModelOption mainOpt = ModelLoader.getInstance().load(context, mainModelDir, downloadListener);
        // 主模型可能如果在assets中,不需要下载,可以跳过等待
        boolean containerMain = !("installed".equals(mainOpt.getSource()) && !mainOpt.isContained());
        // The main model's tag becomes clientId, which keys the Interceptor lookup and every
        // remote call.
        clientId = mainOpt.getTag();
        localOptions.add(mainOpt);
        // 下载依赖模型
        boolean containerRelative = true;
        // A null array, which a caller can pass explicitly to the varargs, skips dependency
        // loading.
        if (modelDirs != null) {
            for (String dir : modelDirs) {
                ModelOption opt = ModelLoader.getInstance().load(context, dir, downloadListener);
                if ("installed".equals(opt.getSource()) && !opt.isContained()) {
                    containerRelative = false;
                }
                localOptions.add(opt);
            }
        }
        // 本地模型可能如果都在assets中,不需要下载,可以跳过等待
        options = localOptions;
        if (containerMain && containerRelative) {
            ready = true;
        } else {
            ready = false;
        }

        mLogger.debug(">>>>>>>>>isRunning: " + isRunning());
        // Binding is skipped while the binder is alive, so a repeated call from DownloadListener
        // does not rebind a running service.
        if (ready && autoStart && !isRunning()) {
            // 模型ready成功，同时服务还没开启成功，那么就去开启服务
            bindService();
        }

        // Only the true case is reported here; failures reach readyListener through
        // DownloadListener.
        if (ready && readyListener != null) {
            mLogger.debug("readyListener notify: true");
            readyListener.notify(true);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * False before the first connection, after onServiceDisconnected clears the proxy, or once the
     * remote binder has died.
     */
    public boolean isRunning() {
        return null != processProxy && null != processProxy.asBinder()
                && processProxy.asBinder().isBinderAlive();
    }

    private IAoeProcessService processProxy;
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Remote setup runs in this order: init with clientId and options, then experiments if
            // a local Interceptor matches clientId, then the tracking callback. Any exception is
            // logged, and loadComplete still ends true.
            loadComplete = false;
            bServiceBinded.set(true);
            processProxy = IAoeProcessService.Stub.asInterface(iBinder);
            if (isRunning()) {
                try {
                    processProxy.init(clientId, options);
                    // 设置实验组, 可选项
                    Interceptor interpreter = InterpreterManager.getInstance().getInterpreter(context, clientId);
                    if (interpreter != null) {
                        processProxy.prepareExperiments(clientId, interpreter.getExperiments());
                    }
                    processProxy.setCallback(clientId, callback);
                    TrackUtils.report("aoe_event_init", "key_module_tag",
                            clientId);
                } catch (Exception e) {
                    mLogger.error("onServiceConnected", e);
                }
            }
            loadComplete = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clearing the proxy makes isRunning false, so the next process call starts binding
            // again.
            bServiceBinded.set(false);
            processProxy = null;
        }
    };

    /// callback

    @Deprecated
    private IAoeCallback callback = new IAoeCallback.Stub() {
        // Receives tracking events from the service process and reports them through TrackUtils in
        // this process.
        @Override
        public void onTrackCallback(String id, Map data) throws RemoteException {
            mLogger.debug("onTrackCallback id: " + id + ", " + data);
            TrackUtils.report(id, data);
        }
    };

    /// bind service

    public void bindService() {
        // The service is started as well as bound, so it keeps running after this connection is
        // unbound; each call starts and binds again.
        Intent intent = new Intent(context, AoeProcessService.class);
        context.startService(intent);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindService() {
        context.unbindService(serviceConnection);
    }

    /**
     * The remote model is released while the proxy is still alive, then the service is unbound,
     * then the executor is shut down. Tasks already queued on the executor still run.
     */
    public void release() {
        mLogger.debug("release " + clientId);
        if (isRunning()) {
            try {
                processProxy.release(clientId);
                TrackUtils.report("aoe_event_release", "key_module_tag",
                        clientId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (bServiceBinded.getAndSet(false)) {
            unbindService();
        }
        if (!executorService.isShutdown()) {
            executorService.shutdown();
        }
    }

    /// handle message

    public ProcessResult<TOutput> process(TInput input) {
        // Never waits: a first call while not ready runs internalInit on the caller's thread and
        // returns null, so the caller has to retry.
        if (!ready) {
            internalInit();
            return null;
        }
        // Binding is asynchronous, so this call continues; each message then gets null from the
        // private process while the binder is not alive.
        if (!isRunning()) {
            bindService();
        }
        if (!loadComplete) {
            return null;
        }
        Interceptor interceptor = InterpreterManager.getInstance().getInterpreter(context, clientId);
        if (interceptor == null) {
            return null;
        }
        try {
            Object modelInput = interceptor.toModelInput(input);
            if (modelInput == null) {
                return null;
            }
            // modelInput -> byte[]
            byte[] modelInputData = Paser.obj2Byte(modelInput);
            // split can yield several messages. Null or empty replies are skipped, and the loop
            // returns on the first reply that deserializes to a non-null object, so later messages
            // are not sent.
            List<Message> msgList = Paser.split(modelInputData);
            for (Message message : msgList) {
                ProcessResultData data = this.process(message);
                if (data == null) {
                    continue;
                }

                byte[] bytes = data.getData();
                if (bytes == null || bytes.length <= 0) {
                    continue;
                }

                // byte[] -> modelOutput
                Object modelOutput = Paser.byte2Obj(bytes);

                if (modelOutput != null) {
                    // modelOutput -> output
                    ProcessResult<TOutput> result = new ProcessResult<>();
                    // The result of fromModelOutput is cast to TOutput without a check and paired
                    // with the performance data of the same reply.
                    result.setData((TOutput) interceptor.fromModelOutput(modelOutput));
                    result.setPerformanceData(data.getPerformanceData());
                    return result;
                }
            }
        } catch (Exception e) {
            // Any failure, including RemoteException, is logged and ends in a null result.
            mLogger.warn("AoeClient process error: ", e);
        }
        return null;
    }

    /**
     * Returns null when the binder is not alive, which the caller skips like an empty reply.
     */
    private ProcessResultData process(Message message) throws RemoteException {
        if (isRunning()) {
            return processProxy.process(clientId, message);
        }
        return null;
    }

    // 用于处理下载完成后，再次初始化，以重新加载service服务
    private class DownloadListener implements ReadyListener {

        /**
         * True runs internalInit again, so ready is recomputed and the service can be bound; false
         * goes straight to the user's readyListener.
         */
        @Override
        public void notify(boolean ready) {
            mLogger.debug("DownloadListener notify: " + ready);
            if (ready) {
                internalInit();
            } else if (readyListener != null) {
                readyListener.notify(false);
            }
        }
    }
}
