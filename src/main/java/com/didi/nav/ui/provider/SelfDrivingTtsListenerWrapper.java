/*
 * Adapts the self-driving TTS callbacks to a voice-assistant NavTtsStatusListener and collapses
 * finish, cancel, error and stop into one onPlayComplete. Every end path goes through
 * postPlayComplete. It runs on the main handler, notifies once and then releases the assistant's
 * blocking audio focus; later posts for the same wrapper do nothing. The completion flag is never
 * reset, so a wrapper completes only once and each playback needs its own.
 */
package com.didi.nav.ui.provider;

import android.content.Context;

import com.didi.map.sdk.assistant.business.NavTtsStatusListener;
import com.didi.map.sdk.assistant.util.AudioFocusUtil;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.base.MainHandler;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingTtsListener;
import com.didi.nav.sdk.common.utils.MR2Log;

public class SelfDrivingTtsListenerWrapper implements SelfDrivingTtsListener {

    private static final String TAG = "TtsListenerWrapper";

    private final NavTtsStatusListener navTtsStatusListener;

    /**
     * Zero until onSpeechStart runs; onSpeechCancel uses it to ignore cancels that arrive before a
     * start or right after one.
     */
    private long startTimeStamp = 0;
    /**
     * Read and set only inside the main-handler runnable, so the once-only check always runs on
     * one thread.
     */
    private final boolean[] playComplete = new boolean[]{false};


    public SelfDrivingTtsListenerWrapper(NavTtsStatusListener navTtsStatusListener) {
        this.navTtsStatusListener = navTtsStatusListener;
    }

    public void postPlayComplete() {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playComplete[0]) {
                    return;
                }
                if (navTtsStatusListener != null) {
                    navTtsStatusListener.onPlayComplete();
                }
                playComplete[0] = true;
                // 播放完成后释放音频焦点
                Context context = ContextStore.getContext();
                if (context != null) {
                    AudioFocusUtil.getInstance(context).
                            releaseFocus(AudioFocusUtil.AUDIO_FOCUS_TYPE_BLOCK, AudioFocusUtil.FLAG_ASSISTANT_TTS);
                }
            }
        });
    }

    @Override
    public void onSpeechStart(String text) {
        MR2Log.i(TAG, "onSpeechStart text" + text + " navTtsStatusListener=" + navTtsStatusListener);

        startTimeStamp = System.currentTimeMillis();
    }

    @Override
    public void onSpeechCancel(String text) {
        MR2Log.i(TAG, "onSpeechCancel text" + text + " navTtsStatusListener=" + navTtsStatusListener);
        if (startTimeStamp <= 0) {
            MR2Log.e(TAG, "onSpeechCancel return for has not start" + text + " navTtsStatusListener=" + navTtsStatusListener);
            return;
        }
        // Example: a start at 1000 ms followed by a cancel at 1050 ms is dropped, while a cancel
        // at 1150 ms completes the playback.
        if (System.currentTimeMillis() - startTimeStamp < 100) {
            // 开始播放后100ms内的取消忽略
            MR2Log.e(TAG, "onSpeechCancel return for is too fast cancle  text" + text + " navTtsStatusListener=" + navTtsStatusListener);
            return;
        }
        postPlayComplete();
    }

    @Override
    public void onSpeechFinish(String text) {
        MR2Log.i(TAG, "onSpeechFinish text" + text + " navTtsStatusListener=" + navTtsStatusListener);
        postPlayComplete();
    }

    @Override
    public void onSpeechError(String text) {
        MR2Log.i(TAG, "onError speechError navTtsStatusListener=" + navTtsStatusListener);
        postPlayComplete();
    }

    @Override
    public void onSpeechStop() {
        MR2Log.i(TAG, "onSpeechStop");
        postPlayComplete();
    }
}
