/*
 * Host hook for speech output. It covers an init call, three playTts overloads that differ in
 * priority, tag, raw content bytes and listener, and prior playback of text or a URL with a
 * listener. Other methods stop or cancel playback, switch speed, volume or stream type, and select
 * or delete voice packages. Callers reach it through SelfDrivingProvider.getTtsProvider.
 */
package com.didi.nav.driving.sdk.base.spi;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface SelfDrivingTtsProvider {

    void init();

    /**
     * The fallback implementation names the last parameter playNaviPrompt; overrides bind by
     * position and type, not by name.
     */
    void playTts(int type, String text, String style, boolean streamInterrupt);

    void playPriorTts(String text, SelfDrivingTtsListener listener);

    void playPriorUrl(String url, SelfDrivingTtsListener listener);

    /**
     * Eight-argument overload; the fallback renames every parameter, so match arguments by
     * position.
     */
    void playTts(int spchPriority, String text, String style, boolean streamInterrupt, byte[] ttsUrlContent, int winningSdkType, long configId, long taskId);

    /**
     * 播放语音
     *
     * @param playType           类型，主声、小声、等
     * @param tag                tag 可用来区分鉴权功能
     * @param text               tts文本
     * @param forceInterruptable 强制打断低优
     * @param priority           TTS优先级
     * @param listener           tts播放监听
     */
    void playTts(int playType, String tag, String text, boolean forceInterruptable, int priority, SelfDrivingTtsListener listener);

    void updateSpeechSpeedAndVolume(int playType, String style, String source);

    void stopTts();

    boolean isExpire(int voiceCode);

    void postTtsToAI(String ttsContent);

    void switchPlayerStreamType(int streamType, boolean sync);

    /**
     * 获取应该要使用的语音音色id
     */
    int getShouldVoiceId();

    /**
     * 下载、使用对应音色ID
     */
    int switchVoice(int voiceId);

    void deleteVoicePackage(int voiceId);

    /**
     * 取消优先消息
     * 优先消息只保留发出的消息，之前未播放的消息直接丢弃掉
     */
    void cancelPriorVoice();
}
