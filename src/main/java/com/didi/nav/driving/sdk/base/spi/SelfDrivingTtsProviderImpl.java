/*
 * Fallback installed by SelfDrivingProvider when ServiceLoader finds no SelfDrivingTtsProvider.
 * Every void method returns without using its arguments, so nothing is played, stopped or
 * switched, and listeners are never called. The value methods return fixed results regardless of
 * input: isExpire gives false, getShouldVoiceId gives -1, and switchVoice gives 0.
 */
package com.didi.nav.driving.sdk.base.spi;

class SelfDrivingTtsProviderImpl implements SelfDrivingTtsProvider {
    @Override
    public void init() {

    }

    @Override
    public void playTts(int type, String text, String style, boolean playNaviPrompt) {

    }


    /**
     * Implements the eight-argument playTts; the parameter names differ from the interface, but
     * the types line up by position.
     */
    @Override
    public void playTts(int playType, String tag, String text, boolean forceInterruptable, byte[] acts, int hashCode, long startTime, long endTime) {

    }

    @Override
    public void playPriorTts(String text, SelfDrivingTtsListener listener) {

    }

    @Override
    public void playPriorUrl(String url, SelfDrivingTtsListener listener) {

    }

    @Override
    public void playTts(int playType, String tag, String text, boolean forceInterruptable, int priority, SelfDrivingTtsListener listener) {

    }

    @Override
    public void updateSpeechSpeedAndVolume(int playType, String style, String source) {

    }

    @Override
    public void stopTts() {

    }

    @Override
    public boolean isExpire(int voiceCode){
        return false;
    }

    @Override
    public void postTtsToAI(String ttsContent){

    }

    @Override
    public void switchPlayerStreamType(int streamType, boolean sync) {

    }

    @Override
    public int getShouldVoiceId() {
        // Fixed -1 whatever state or input.
        return -1;
    }

    @Override
    public int switchVoice(int voiceId) {
        return 0;
    }

    @Override
    public void deleteVoicePackage(int voiceId) {

    }

    @Override
    public void cancelPriorVoice() {

    }
}
