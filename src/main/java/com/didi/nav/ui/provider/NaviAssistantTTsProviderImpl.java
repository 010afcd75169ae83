/*
 * Plays voice-assistant speech through the self-driving TTS provider and reports its end to the
 * assistant's listener. playVoiceAssistText marks the assistant as broadcasting a result, copies
 * the request into a DiDiTtsText and wraps the listener in a SelfDrivingTtsListenerWrapper. It
 * then starts playback and takes audio focus. The wrapper later sends one completion and releases
 * that focus. Any exception during these steps is only logged, and the listener is then not told.
 */
package com.didi.nav.ui.provider;

import android.text.TextUtils;

import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.business.NavTtsStatusListener;
import com.didi.map.sdk.assistant.business.VATtsText;
import com.didi.map.sdk.assistant.state.State;
import com.didi.map.sdk.assistant.tts.VATtsProvider;
import com.didi.map.sdk.assistant.util.AudioFocusUtil;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.base.MainHandler;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(VATtsProvider.class)
public class NaviAssistantTTsProviderImpl implements VATtsProvider {

    private static final String TAG = "NaviAssistantTTsImpl";

    @Override
    public void playVoiceAssistText(VATtsText vaTtsText, NavTtsStatusListener navTtsStatusListener) {
        if (vaTtsText == null) {
            MR2Log.e(TAG, "vaTtsText is null");
            return;
        }
        try {
            NaviAssistManager.getInstance(ContextStore.getContext()).setCurrentState(State.BROADCASTRESULT);
            final DiDiTtsText diDiTtsText = convertVA2DidiTtsText(vaTtsText);
            MR2Log.i(TAG, "diDiTtsText=" + diDiTtsText);
            final SelfDrivingTtsListenerWrapper finalSelfDrivingTtsListener = new SelfDrivingTtsListenerWrapper(navTtsStatusListener);
            Runnable playCompleteRunnable = new Runnable() {
                @Override
                public void run() {
                    finalSelfDrivingTtsListener.postPlayComplete();
                }
            };
            // When the text is empty but a path is given, current speech is stopped before the
            // file plays; requests that carry text skip this stop.
            if (TextUtils.isEmpty(diDiTtsText.getText()) && !TextUtils.isEmpty(diDiTtsText.getPath())) {
                // 只有音频路径时先停止当前播报
                SelfDrivingProvider.getTtsProvider().stopTts();
            }
            // The wrapper receives the speech start, finish, cancel, error and stop events and
            // turns them into a single onPlayComplete.
            SelfDrivingProvider.getTtsProvider().playTts(
                    1, diDiTtsText.getText(), diDiTtsText.getPath(),
                    false, -1, finalSelfDrivingTtsListener);
            // 请求音频焦点
            AudioFocusUtil.getInstance(ContextStore.getContext()).
                    requestFocus(AudioFocusUtil.AUDIO_FOCUS_TYPE_BLOCK, AudioFocusUtil.FLAG_ASSISTANT_TTS);

            // 引导类语音延迟1秒后主动回调播放完成
            if (vaTtsText.isGuideVoice()) {
                // Guide voices report completion 1000 ms after this call, whatever the speech
                // does. The wrapper's once-only flag means a later real finish adds no second
                // callback.
                MainHandler.postDelayed(playCompleteRunnable, 1000);
            }
        } catch (Exception e) {
            MR2Log.e(TAG, "err=" + e);
        }
    }

    @Override
    public void stopTts() {
        SelfDrivingProvider.getTtsProvider().stopTts();
    }

    private DiDiTtsText convertVA2DidiTtsText(VATtsText vaTtsText) {
        return new DiDiTtsText(vaTtsText.getType(), vaTtsText.getText(), vaTtsText.getPath(), vaTtsText.getEventId(),
                vaTtsText.getVoiceType());
    }

    @Override
    public String getAlias() {
        return "haitun";
    }
}
