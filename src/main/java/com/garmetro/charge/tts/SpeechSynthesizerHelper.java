/*
 * Wraps one process-wide speech synthesizer. The constructor sets volume, speed, the model assets
 * and the music audio stream, and initEngine initializes the engine, reloading the assets once on
 * return code 2010. play and synthesizeDomainVoice start speaking text under a caller-chosen id
 * and record it in mCurrentTaskId, so cancel can stop only the matching task. Each request gets a
 * new SynthesizerListener holding this helper as its task callback, and every lifecycle call the
 * helper receives is passed on to all registered TtsTaskLifecycleCallbacks.
 */
package com.garmetro.charge.tts;

import android.app.Application;
import android.media.AudioManager;
import android.text.TextUtils;

import com.didi.speechsynthesizer.SpeechSynthesizer;
import com.didi.speechsynthesizer.config.SpeechConstants;
import com.didi.speechsynthesizer.publicutility.Utils;
import com.garmetro.charge.R;
import com.garmetro.charge.application.ChargeApplication;
import com.garmetro.charge.utils.OmegaUtils;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description : 具体的TTS封装类
 */
class SpeechSynthesizerHelper implements TtsTaskLifecycleCallback {
    static final String TAG = "DSpeechSynthesizer";

    // 播报引擎占用中的错误码
    private static final int ERR_ENGINE_IS_BUSY_NOW = 2003;

    // 语音播报
    private final SpeechSynthesizer mSpeechSynthesizer;
    /**
     * Backed by a ConcurrentHashMap, so callbacks can register or unregister while a relay loop
     * iterates, with no ConcurrentModificationException; adding the same callback twice keeps a
     * single entry.
     */
    private final Set<TtsTaskLifecycleCallback> mTaskCallbacks =
            Collections.newSetFromMap(new ConcurrentHashMap<TtsTaskLifecycleCallback, Boolean>());

    // 当前正在播报的任务id，用于在接收到停止播报时候，判断是否需要停止
    private int mCurrentTaskId = -1;

    SpeechSynthesizerHelper() {
        Application context = ChargeApplication.getAppContext();
        // This construction-time listener has id -1, no segment listener and no task callback, so
        // it forwards nothing to the registered callbacks.
        mSpeechSynthesizer = SpeechSynthesizer.newInstance(1, context,
                new SynthesizerListener(-1, null, null));
        mSpeechSynthesizer.setParam("vol", "115");
        mSpeechSynthesizer.setParam("spd", "125");
        mSpeechSynthesizer.setParam("/tts/speech_chn_didi",
                Utils.AssetsFileToString(context, SpeechConstants.TTS_SPEECH_MODLE));
        mSpeechSynthesizer.setParam("/tts/text_hts_didi.dat",
                Utils.AssetsFileToString(context, SpeechConstants.TTS_TEXT_MODLE));

        // 设置播放器类型
        mSpeechSynthesizer.setParam("param_stream_type",
                AudioManager.STREAM_MUSIC);
    }

    /**
     * Holder class: the JVM creates the instance lazily and thread-safely on the first getInstance
     * call, which also builds and configures the synthesizer.
     */
    private static final class Singleton {
        private static final SpeechSynthesizerHelper INSTANCE = new SpeechSynthesizerHelper();
    }

    public static SpeechSynthesizerHelper getInstance() {
        return Singleton.INSTANCE;
    }

    public void initEngine() {
        int ret = mSpeechSynthesizer.initEngine();
        // Only return code 2010 triggers the reload; the second initEngine result is not examined.
        if (ret == 2010) {
            OmegaUtils.trackEvent("tech_map_audio_error_auto");
            //初始化失败，尝试重新加载
            Application context = ChargeApplication.getAppContext();
            mSpeechSynthesizer.setParam("/tts/speech_chn_didi",
                    Utils.AssetsFileToString(context, SpeechConstants.TTS_SPEECH_MODLE, false));
            mSpeechSynthesizer.setParam("/tts/text_hts_didi.dat",
                    Utils.AssetsFileToString(context, SpeechConstants.TTS_TEXT_MODLE, false));
            mSpeechSynthesizer.initEngine();
        }
    }

    public boolean play(String text, PlayTask.SegmentCompleteListener listener, int id) {
        // Public calls always start with isRetry false, which allows at most one automatic retry.
        return play(text, listener, id,false);
    }

    /**
     * TTS合成开始
     *
     * @param text 合成的字符串
     * @param listener 监听回调
     * @param id 播报ID
     * @param isRetry 选择重试
     * @return 合成成功，返回True；合成失败 返回False
     */
    private boolean play(String text, PlayTask.SegmentCompleteListener listener, int id,
                         boolean isRetry) {
        // Text containing this string resource goes to synthesizeDomainVoice, which skips the busy
        // retry below.
        String specialSpeechString = ChargeApplication.getAppContext().getString(R.string.driver_sdk_domain_send_some_passenger_tts);
        //特殊文案处理
        if (!TextUtils.isEmpty(text) && text.contains(specialSpeechString)) {
            return synthesizeDomainVoice(text, listener, id);
        }
        // Set before synthesis, even when the call then fails, so that cancel(id) can match this
        // request.
        mCurrentTaskId = id;
        int ret = mSpeechSynthesizer.synthesizeAndSpeak(text, true, new SynthesizerListener(id, listener, this));
        if (ret != 0) {
            // 播报引擎占用时，取消后自动重试一次
            TtsOmega.tts_errno(ret);
            // For example, a first return of 2003 cancels the engine and calls play again with
            // isRetry true; if that also returns 2003, the listener callbacks and false follow.
            // Other nonzero codes go straight there, and each failed attempt is logged by
            // tts_errno.
            if (ret == ERR_ENGINE_IS_BUSY_NOW) {
                if (!isRetry) {
                    mSpeechSynthesizer.cancel();
                    return play(text, listener, id, true);
                }
            }
            // The listener first sees the segment as complete, then gets the player error, with
            // the same id.
            if (listener != null) {
                listener.onSegmentComplete(id);
                listener.onTTSPlayerError(id);
            }
            return false;
        }
        return true;
    }

    public boolean synthesizeDomainVoice(String text, PlayTask.SegmentCompleteListener listener,
                                         int id) {
        mCurrentTaskId = id;
        // Uses the domain voice path with a null second argument; a nonzero code fires the same
        // two listener calls as play, then logs the error.
        int ret = mSpeechSynthesizer.synthesizeDomainVoice(text, null, new SynthesizerListener(id,
                listener, this));
        if (ret != 0) {
            if (listener != null) {
                listener.onSegmentComplete(id);
                listener.onTTSPlayerError(id);
            }
            TtsOmega.tts_errno(ret);
            return false;
        }
        return true;
    }

    public void cancel(int id) {
        // A positive id stops playback only if it equals a positive mCurrentTaskId, any negative
        // id always stops it, and 0 never does. For example, with mCurrentTaskId 5, cancel(5) and
        // cancel(-1) stop the engine, but cancel(3) does nothing. onCancelStart reaches the
        // callbacks before the engine is cancelled.
        if (   (id > 0
        && mCurrentTaskId > 0
        && id == mCurrentTaskId)
                || id < 0) {
            onCancelStart(id);
            mSpeechSynthesizer.cancel();
        }
    }

    public synchronized void release() {
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.releaseSynthesizer();
        }
    }

    public void registerTaskCallback(TtsTaskLifecycleCallback taskCallback) {
        if (taskCallback != null) {
            mTaskCallbacks.add(taskCallback);
        }
    }

    public void unregisterTaskCallback(TtsTaskLifecycleCallback taskCallback) {
        if (taskCallback != null) {
            mTaskCallbacks.remove(taskCallback);
        }
    }

    /**
     * The relay methods here pass their arguments unchanged to every registered callback; the
     * order among callbacks is not defined by the set.
     */
    @Override
    public void onReceiveData(int id, byte[] buffer, int length) {
        for (TtsTaskLifecycleCallback callback : mTaskCallbacks) {
            callback.onReceiveData(id, buffer, length);
        }
    }

    @Override
    public void onSpeechStart(int id) {
        for (TtsTaskLifecycleCallback callback : mTaskCallbacks) {
            callback.onSpeechStart(id);
        }
    }

    @Override
    public void onSpeechFinish(int id) {
        for (TtsTaskLifecycleCallback callback : mTaskCallbacks) {
            callback.onSpeechFinish(id);
        }
    }

    @Override
    public void onCancelStart(int id) {
        for (TtsTaskLifecycleCallback callback : mTaskCallbacks) {
            callback.onCancelStart(id);
        }
    }

    @Override
    public void onCancelFinish(int id) {
        for (TtsTaskLifecycleCallback callback : mTaskCallbacks) {
            callback.onCancelFinish(id);
        }
    }

    @Override
    public void onError(int id) {
        for (TtsTaskLifecycleCallback callback : mTaskCallbacks) {
            callback.onError(id);
        }
    }
}
