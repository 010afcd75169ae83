/*
 * Eagerly created singleton implementation of AbstractTtsPlayer that forwards release, initialize,
 * cancel, play and callback registration unchanged to the SpeechSynthesizerHelper singleton,
 * keeping no state of its own.
 */
package com.garmetro.charge.tts;

public final class TtsPlayer extends AbstractTtsPlayer {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final TtsPlayer INSTANCE = new TtsPlayer();

    public static TtsPlayer getInstance() {
        return INSTANCE;
    }

    @Override
    public void release() {
        SpeechSynthesizerHelper.getInstance().release();
    }

    @Override
    public void initialize() {
        SpeechSynthesizerHelper.getInstance().initEngine();
    }

    @Override
    public void cancel(int uuid) {
        SpeechSynthesizerHelper.getInstance().cancel(uuid);
    }

    @Override
    public boolean play(String playText, PlayTask.SegmentCompleteListener listener, int uuid) {
        return SpeechSynthesizerHelper.getInstance().play(playText, listener, uuid);
    }

    public void registerTaskCallback(TtsTaskLifecycleCallback callback) {
        SpeechSynthesizerHelper.getInstance().registerTaskCallback(callback);
    }

    public void unregisterTaskCallback(TtsTaskLifecycleCallback callback) {
        SpeechSynthesizerHelper.getInstance().unregisterTaskCallback(callback);
    }

}
