/*
 * Plays text-to-speech requests by packing them into a TtsVoiceDataInfo, turning that into a
 * DiDiTtsText, and handing it to the navigation TTS broadcast provider obtained from
 * ProviderManager. Requests of type 1 take the assistant path, with a NavTtsStatusListenerImpl
 * that reports completion to the caller's listener. Every other type takes the navigation path
 * with no listener. Prior text bypasses this path and goes straight to TtsPlayer. Several
 * interface methods here have empty bodies or return fixed values.
 */
package com.didi.nav.driving.entrance.spi;

import android.media.AudioManager;

import com.didi.hawaii.navvoice.NavVoiceWrapper;
import com.didi.hawaii.navvoice.common.TtsVoiceDataInfo;
import com.didi.map.setting.sdk.HaiTunMapSettingManager;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingTtsListener;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingTtsProvider;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.provider.ProviderManager;
import com.didi.nav.sdk.common.tts.NavTtsStatusListener;
import com.didi.nav.sdk.common.tts.TtsPlayer;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.lang.ref.WeakReference;

@ServiceProvider(SelfDrivingTtsProvider.class)
public class SelfDrivingTtsProviderImpl implements SelfDrivingTtsProvider {
    private static final String TAG = "SelfDrivingTtsProviderImpl";

    private static boolean isInitialized;

    private WeakReference<SelfDrivingTtsListener> assistantTtsListenerWeakReference;

    public SelfDrivingTtsProviderImpl() {
        super();
    }

    @Override
    public void init() {
        NavVoiceWrapper.getInstance().init(ContextStore.getContext(), null);
    }

    @Override
    public void playTts(int type, String languageCode, String voiceName, boolean needDelayCompleteNotify, int audioStreamType,
                        SelfDrivingTtsListener assistantTtsListener) {
        // The builder receives languageCode as the text, voiceName as the path and
        // needDelayCompleteNotify as the interrupt flag. playTtsInternal reads the text and path
        // back out, so swapping these arguments changes what is spoken.
        TtsVoiceDataInfo ttsVoiceDataInfo = new TtsVoiceDataInfo.Builder()
                .setType(type)
                .setPath(voiceName)
                .setText(languageCode)
                .setInterrupt(needDelayCompleteNotify)
                .build();

        // The caller's listener is passed on, so an assistant-type request can report completion
        // to it.
        playTtsInternal(ttsVoiceDataInfo, audioStreamType, assistantTtsListener);
    }

    @Override
    public void playPriorTts(String text, SelfDrivingTtsListener listener) {
        // The text is logged and broadcast through TtsPlayer directly; the listener argument is
        // not passed on.
        MR2Log.i(TAG, "playPriorTts, text:" + text);
        TtsPlayer.onVoiceBroadcast(text);
    }

    @Override
    public void playPriorUrl(String url, SelfDrivingTtsListener listener) {
    }


    @Override
    public void postTtsToAI(String besideNorthText) {
    }

    @Override
    public void cancelPriorVoice() {
    }

    @Override
    public void updateSpeechSpeedAndVolume(int speechSpeed, String viaVolumeMode, String voicePackage) {

    }

    @Override
    public void stopTts() {

    }

    @Override
    public int getShouldVoiceId() {
        return -1;
    }

    @Override
    public int switchVoice(int index) {
        return 0;
    }

    @Override
    public boolean isExpire(int index) {
        return false;
    }

    @Override
    public void deleteVoicePackage(int index) {

    }

    @Override
    public void playTts(int type, String languageCode, String voiceName, boolean needDelayCompleteNotify) {
        // Delegates to the full overload with no MP3 data, play type 0, and zero offset and
        // length, so only the text and path drive playback.
        playTts(type, languageCode, voiceName, needDelayCompleteNotify, null, 0, 0, 0);
    }

    @Override
    public void playTts(int type, String languageCode, String voiceName, boolean needDelayCompleteNotify, byte[] mp3Data, int mp3PlayType, long voiceDataOff, long voideDataLen) {
        // The stream defaults to STREAM_MUSIC and switches to STREAM_ALARM only when the map
        // setting's audio focus style equals 1; any other value keeps STREAM_MUSIC.
        int streamType = AudioManager.STREAM_MUSIC;
        if (HaiTunMapSettingManager.getInstance(ContextStore.getContext()).getAudioFocusStyle() == 1) {
            streamType = AudioManager.STREAM_ALARM;
        }
        TtsVoiceDataInfo ttsVoiceDataInfo = new TtsVoiceDataInfo.Builder()
                .setType(type)
                .setPath(voiceName)
                .setText(languageCode)
                .setInterrupt(needDelayCompleteNotify)
                .setMp3Data(mp3Data)
                .setMp3PlayType(mp3PlayType)
                .setVoiceDataOff(voiceDataOff)
                .setVoideDataLen(voideDataLen)
                .build();

        // No listener is given, so an assistant-type request from this overload gets a
        // NavTtsStatusListenerImpl whose completion callback does nothing.
        playTtsInternal(ttsVoiceDataInfo, streamType, null);
    }

    @Override
    public void switchPlayerStreamType(int playerType, boolean bTts) {

    }

    private void playTtsInternal(TtsVoiceDataInfo ttsVoiceDataInfo, int audioStreamType, SelfDrivingTtsListener listener) {
        // A null info object is logged at info level and the request is dropped.
        if (ttsVoiceDataInfo == null) {
            MR2Log.i(TAG, "playTtsInternal fail ttsVoiceDataInfo=null");
            return;
        }
        // Carries the type, text, path, MP3 bytes, and the voice data offset and length from the
        // info, and fills the remaining constructor slots with an empty string and zeros.
        DiDiTtsText diDiTtsText = new DiDiTtsText(ttsVoiceDataInfo.getType(), ttsVoiceDataInfo.getText(), ttsVoiceDataInfo.getPath(), "", 0, 0, ttsVoiceDataInfo.getMp3Data(), 0, ttsVoiceDataInfo.getVoiceDataOff(), ttsVoiceDataInfo.getVoideDataLen());
        // Example: type 1 goes to onAssistVoiceBroadcast with a completion listener, while type 0
        // or 2 goes to onNaviVoiceBroadcast with none.
        if (isAssistantTts(ttsVoiceDataInfo.getType())) {
            ProviderManager.getInstance().getNavTtsBroadcastProvider().onAssistVoiceBroadcast(diDiTtsText, new NavTtsStatusListenerImpl(diDiTtsText, listener));
        } else {
            ProviderManager.getInstance().getNavTtsBroadcastProvider().onNaviVoiceBroadcast(diDiTtsText, null);
        }
    }

    private boolean isAssistantTts(int type) {
        return type == 1;
    }

    private void notifyAssistantTtsStop() {
        if (assistantTtsListenerWeakReference != null) {
            SelfDrivingTtsListener navTtsStatusListener = assistantTtsListenerWeakReference.get();
            if (navTtsStatusListener != null) {
                navTtsStatusListener.onSpeechStop();
            }
            assistantTtsListenerWeakReference.clear();
        }
    }

    /**
     * Static nested class, so it holds no reference to the provider. Each instance keeps the
     * DiDiTtsText and the caller's listener for one request.
     */
    private static class NavTtsStatusListenerImpl implements NavTtsStatusListener {
        private SelfDrivingTtsListener listener;
        private DiDiTtsText diDiTtsText;

        public NavTtsStatusListenerImpl(DiDiTtsText diDiTtsText, SelfDrivingTtsListener listener) {
            this.listener = listener;
            this.diDiTtsText = diDiTtsText;
        }

        @Override
        public void onPlayComplete() {
            // Reports the spoken text to onSpeechFinish, or an empty string if no DiDiTtsText was
            // kept. A null listener makes completion a no-op.
            if (listener != null) {
                listener.onSpeechFinish(diDiTtsText != null ? diDiTtsText.text : "");
            }
        }
    }
}
