/*
 * Feeds the speech server with 16 kHz PCM from an external recording source. A looping task runs
 * on a private HandlerThread and forwards frames to DriverSpeechServer. The start/wake and
 * cancel/stop calls toggle mFlagStarted and resume or pause the source. Clearing mVoiceDataSrc is
 * what ends the loop. onCreate and unInitVA notify MapAssistantLifecyle implementations found by
 * ServiceLoader.
 */
package com.didi.map.sdk.assistant.recordsource;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.spi.MapAssistantLifecyle;
import com.didi.map.sdk.assistant.voiceassist.IVoiceAssistant;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.weltetor.didispeech.client.DriverSpeechServer;

import java.util.ArrayList;
import java.util.Map;

public class RecordSourceController implements IVoiceAssistant {
    private static final String TAG = "record_source";
    private Context mContext;
    /**
     * Frames are still fetched while this is false, but they are dropped instead of sent.
     */
    private volatile boolean mFlagStarted;
    private volatile boolean mFlagUseOuterPCM;
    /**
     * Volatile because the pump thread reads it while other threads null it through stopDataSrc.
     */
    private volatile VoiceDataSource mVoiceDataSrc;
    private volatile Handler mHandler;
    private HandlerThread handlerThread;
    private static final int MAX_RETRY_COUNT = 100;
    private ArrayList<MapAssistantLifecyle> mapAssistantLifecyleList;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards stop, pause and resume against a concurrent replacement or nulling of the source.
     */
    private final byte[] LOCK_FOR_DATASRC = new byte[0];

    public void onCreate(Context context) {
        mContext = context.getApplicationContext();
        log("onCreate");
        boolean allowChangeRecordSource = RecordSourceApollo.isAllowChangeRecordSource();
        log("onCreate allowChangeRecordSource=" + allowChangeRecordSource);
        // When the toggle disallows it, neither the lifecycle hooks nor the outer source are
        // started.
        if (!allowChangeRecordSource) {
            return;
        }
        ensureMapAssistantLifecyle();
        if (mapAssistantLifecyleList != null && mapAssistantLifecyleList.size() > 0) {
            for (MapAssistantLifecyle mapAssistantLifecyle : mapAssistantLifecyleList) {
                mapAssistantLifecyle.onCreate();
            }
        } else {
            log("error , can not find mapAssistantLifecyle");
        }
        boolean outerRecording = isOuterRecording();
        log("onCreate , outerRecording=" + outerRecording);
        if (outerRecording) {
            useOutRecordSource();
        }
    }

    /**
     * Always stops the previous source first. If no outer recording is active, mVoiceDataSrc stays
     * null, so the pump loop exits at once.
     */
    private void startDataSrc() {
        stopDataSrc();
        boolean outerRecording = isOuterRecording();
        log("startDataSrc outerRecording=" + outerRecording);
        if (outerRecording) {
            mVoiceDataSrc = DefaultAudioSource.create();
        }
        if (mVoiceDataSrc != null) {
            mVoiceDataSrc.start();
        }
    }

    /**
     * Double-checked so the common null case skips the lock.
     */
    private void stopDataSrc() {
        if (mVoiceDataSrc != null) {
            synchronized (LOCK_FOR_DATASRC) {
                if (mVoiceDataSrc != null) {
                    mVoiceDataSrc.stop();
                    mVoiceDataSrc = null;
                }
            }
        }
    }

    public void useOutRecordSource() {
        log("isOuterRecording mFlagSendingData=" + mFlagUseOuterPCM);
        if (mFlagUseOuterPCM) {
            return;
        }
        // Set before posting, so a second call made while the first pump is queued or running
        // returns early instead of starting another loop.
        mFlagUseOuterPCM = true;
        ensureHandler().post(new Runnable() {
            int retryCount = 0;

            @Override
            public void run() {
                startDataSrc();
                retryCount = 0;
                // The loop polls without sleeping and runs until some other path nulls
                // mVoiceDataSrc.
                while (mVoiceDataSrc != null) {
                    VoiceDataSource sender = mVoiceDataSrc;
                    if (sender == null) {
                        break;
                    }
                    mFlagUseOuterPCM = true;
                    // 需要保证fetchPcm16kVoiceFrame方法非阻塞，否则线程会无法正常结束
                    byte[] dataSrc = sender.fetchPcm16kVoiceFrame();
                    if (dataSrc != null) {
                        if (mFlagStarted) {
                            DriverSpeechServer.getInstance(mContext).sendPcmData(dataSrc, dataSrc.length);
                        }
                    } else if (mVoiceDataSrc != null) {
                        // retryCount is not reset by a successful frame, so it counts all nulls
                        // since the last (re)start. The 101st null restarts the source.
                        if (retryCount < MAX_RETRY_COUNT) {
                            retryCount++;
                        } else { //多次没读到数据，也没被停
                            log(TAG + "retry count has arrived,will restart data src");
                            startDataSrc();
                            retryCount = 0;
                        }
                    }
                }
                stopDataSrc();
                // Cleared only after the loop ends, which lets a later useOutRecordSource start a
                // fresh pump.
                mFlagUseOuterPCM = false;
            }
        });
    }

    private Runnable mRecordReleaseRunnable = new Runnable() {
        @Override
        public void run() {
            log("real RecorderRelease mFlagUseOuterPCM=" + mFlagUseOuterPCM);
            // The flag is checked after the delay, so this sees whatever the pump thread has set
            // by then.
            if (mFlagUseOuterPCM) {
                VoiceManager.getInstance().removeVoiceViewAndRestart(true);
            }
        }
    };

    public void onRecorderRelease() {
        log("onRecorderRelease");
        boolean allowChangeRecordSource = RecordSourceApollo.isAllowChangeRecordSource();
        if (!allowChangeRecordSource) {
            log("onRecorderRelease return not allow");
            return;
        }
        AssistantOmegaReport.didiAssistantRecordSource("onRecorderRelease",
                AudioRecordManagerWrapper.isOuterUseRecord);
        stopDataSrc();
        // Removing the earlier post first collapses repeated releases within the delay into one
        // run.
        mMainHandler.removeCallbacks(mRecordReleaseRunnable);
        mMainHandler.postDelayed(mRecordReleaseRunnable, RecordSourceApollo.getAppendDelayTime());
    }

    private Handler ensureHandler() {
        if (mHandler == null) {
            handlerThread = new HandlerThread("map_record_source");
            handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper());
        }
        return mHandler;
    }

    /**
     * quit does not interrupt a pump loop that is already running. unInitVA calls stopDataSrc
     * afterwards, and that is what ends the loop.
     */
    private void releaseHanlder() {
        if (handlerThread != null) {
            mHandler.removeCallbacksAndMessages(null);
            handlerThread.quit();
            handlerThread = null;
            mHandler = null;
        }
    }

    private void ensureMapAssistantLifecyle() {
        // Loaded once. An empty result still leaves a non-null list, so the services are not
        // searched again.
        if (mapAssistantLifecyleList == null) {
            mapAssistantLifecyleList = new ArrayList<>();
            ServiceLoader<MapAssistantLifecyle> serviceLoader = ServiceLoader.load(MapAssistantLifecyle.class);

            for (MapAssistantLifecyle mapAssistantLifecyle : serviceLoader) {
                mapAssistantLifecyleList.add(mapAssistantLifecyle);
            }
            log("ensureMapAssistantLifecyle: mapAssistantLifecyleList size=" + mapAssistantLifecyleList.size());
        }
    }

    private void log(String log) {
        NaviAssistantLogger.getInstance().log2sd(TAG, log);
    }

    private boolean isOuterRecording() {
        return AudioRecordManagerWrapper.isRecording();
    }

    @Override
    public void startVA(Map extra) {
        mFlagStarted = true;
        if (mVoiceDataSrc != null) {
            synchronized (LOCK_FOR_DATASRC) {
                if (mVoiceDataSrc != null) {
                    // Resuming lets fetched frames reach the speech server again, now that
                    // mFlagStarted is true.
                    mVoiceDataSrc.resume();
                }
            }
        }
    }

    @Override
    public void wakeUpVA(Map extra) {
        mFlagStarted = true;
        if (mVoiceDataSrc != null) {
            synchronized (LOCK_FOR_DATASRC) {
                if (mVoiceDataSrc != null) {
                    mVoiceDataSrc.resume();
                }
            }
        }
    }

    @Override
    public void cancelVA() {
        mFlagStarted = false;
        if (mVoiceDataSrc != null) {
            synchronized (LOCK_FOR_DATASRC) {
                if (mVoiceDataSrc != null) {
                    // Pausing the source while mFlagStarted is false keeps the loop alive but
                    // stops sending.
                    mVoiceDataSrc.pause();
                }
            }
        }
    }

    @Override
    public void stopVA() {
        mFlagStarted = false;
        if (mVoiceDataSrc != null) {
            synchronized (LOCK_FOR_DATASRC) {
                if (mVoiceDataSrc != null) {
                    mVoiceDataSrc.pause();
                }
            }
        }
    }

    @Override
    public void unInitVA() {
        log("unInitVA");
        ensureMapAssistantLifecyle();
        if (mapAssistantLifecyleList != null && mapAssistantLifecyleList.size() > 0) {
            for (MapAssistantLifecyle mapAssistantLifecyle : mapAssistantLifecyleList) {
                mapAssistantLifecyle.onDestroy();
            }
        } else {
            log("error , can not find mapAssistantLifecyle");
        }
        // The handler is released before stopping the source, so a pump already queued but not yet
        // run is discarded rather than started.
        releaseHanlder();
        stopDataSrc();
        mFlagUseOuterPCM = false;
        // Also drops any pending mRecordReleaseRunnable.
        mMainHandler.removeCallbacksAndMessages(null);
    }

    public boolean isUseOutRecording(){
        return mFlagUseOuterPCM;
    }
}
